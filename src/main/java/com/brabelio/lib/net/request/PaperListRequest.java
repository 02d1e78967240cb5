/*
 * Names the paper_list request, typed to a CategoryList result, with no parameters of its own.
 */
package com.brabelio.lib.net.request;

import com.brabelio.lib.bean.CategoryList;
import com.brabelio.lib.core.AppContext;

public class PaperListRequest extends BaseRequest<CategoryList> {
    public PaperListRequest(AppContext appContext) {
        super(appContext, "paper_list", CategoryList.class);
    }
}
