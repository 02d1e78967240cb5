/*
 * Names the qtype request, typed to a CategoryList result, with no parameters of its own.
 */
package com.brabelio.lib.net.request;

import com.brabelio.lib.bean.CategoryList;
import com.brabelio.lib.core.AppContext;

public class QtypeRequest extends BaseRequest<CategoryList> {
    public QtypeRequest(AppContext appContext) {
        super(appContext, "qtype", CategoryList.class);
    }
}
