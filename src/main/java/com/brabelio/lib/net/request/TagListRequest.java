/*
 * Names the tag_list request, typed to a CategoryList result, with no parameters of its own.
 */
package com.brabelio.lib.net.request;

import com.brabelio.lib.bean.CategoryList;
import com.brabelio.lib.core.AppContext;

public class TagListRequest extends BaseRequest<CategoryList> {
    public TagListRequest(AppContext appContext) {
        super(appContext, "tag_list", CategoryList.class);
    }
}
