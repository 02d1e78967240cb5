/*
 * Builds the stat request from three ids, parent_id, qtype_id and tag_id, each sent as given, with
 * a CategoryList result.
 */
package com.brabelio.lib.net.request;

import com.brabelio.lib.bean.CategoryList;
import com.brabelio.lib.core.AppContext;

public class StatRequest extends BaseRequest<CategoryList> {
    public StatRequest(AppContext appContext, int parentId, int qtypeId, int tagId) {
        super(appContext, "stat", CategoryList.class);
        param("parent_id", parentId);
        param("qtype_id", qtypeId);
        param("tag_id", tagId);
    }
}
