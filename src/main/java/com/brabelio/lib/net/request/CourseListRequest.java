/*
 * Names the course_list request, typed to a CategoryList result, with no parameters of its own.
 */
package com.brabelio.lib.net.request;

import com.brabelio.lib.bean.CategoryList;
import com.brabelio.lib.core.AppContext;

public class CourseListRequest extends BaseRequest<CategoryList> {
    public CourseListRequest(AppContext appContext) {
        super(appContext, "course_list", CategoryList.class);
    }
}
