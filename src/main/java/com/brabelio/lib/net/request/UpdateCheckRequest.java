/*
 * Names the update_check request with a CategoryList result, and declares a Listener that fixes
 * BaseRequest.Listener to that result type for callers.
 */
package com.brabelio.lib.net.request;

import com.brabelio.lib.bean.CategoryList;
import com.brabelio.lib.core.AppContext;

public class UpdateCheckRequest extends BaseRequest<CategoryList> {
    public UpdateCheckRequest(AppContext appContext) {
        super(appContext, "update_check", CategoryList.class);
    }

    public interface Listener extends BaseRequest.Listener<CategoryList> {
    }
}
