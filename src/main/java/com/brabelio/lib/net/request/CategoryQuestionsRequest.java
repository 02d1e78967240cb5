/*
 * Requests the category_questions action for one category, sent as category_id, parsed as a
 * CategoryList.
 */
package com.brabelio.lib.net.request;

import com.brabelio.lib.bean.CategoryList;
import com.brabelio.lib.core.AppContext;

public class CategoryQuestionsRequest extends BaseRequest<CategoryList> {
    public CategoryQuestionsRequest(AppContext appContext, int catId) {
        super(appContext, "category_questions", CategoryList.class);
        param("category_id", catId);
    }
}
