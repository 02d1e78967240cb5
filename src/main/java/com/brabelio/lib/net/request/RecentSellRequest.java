/*
 * Builds the recent_sell request, paged by page and size; its result type is Result, a Simple that
 * also holds a list of Simple entries in data.
 */
package com.brabelio.lib.net.request;

import com.brabelio.lib.bean.Simple;
import com.brabelio.lib.core.AppContext;

import java.util.List;

public class RecentSellRequest extends BaseRequest<RecentSellRequest.Result> {
    public RecentSellRequest(AppContext appContext, int page, int size) {
        super(appContext, "recent_sell", Result.class);
        param("page", page);
        param("size", size);
    }

    public static class Result extends Simple {
        public List<Simple> data;
    }
}
