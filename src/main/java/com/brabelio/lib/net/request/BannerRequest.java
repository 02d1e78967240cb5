/*
 * Requests the banner action with no extra fields; the reply's data is a list of Config key/value
 * pairs.
 */
package com.brabelio.lib.net.request;

import com.brabelio.lib.bean.Config;
import com.brabelio.lib.bean.Simple;
import com.brabelio.lib.core.AppContext;

import java.util.List;

public class BannerRequest extends BaseRequest<BannerRequest.Result> {
    public BannerRequest(AppContext appContext) {
        super(appContext, "banner", Result.class);
    }

    public static class Result extends Simple {
        public List<Config> data;
    }
}
