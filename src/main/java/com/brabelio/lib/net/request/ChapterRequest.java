/*
 * Requests the chapter action for the children of parentId, sent as parent_id, parsed as a
 * CategoryList.
 */
package com.brabelio.lib.net.request;

import com.brabelio.lib.bean.CategoryList;
import com.brabelio.lib.core.AppContext;

public class ChapterRequest extends BaseRequest<CategoryList> {
    public ChapterRequest(AppContext appContext, int parentId) {
        super(appContext, "chapter", CategoryList.class);
        param("parent_id", parentId);
    }
}
