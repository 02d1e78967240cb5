/*
 * Names the question_bank request, typed to a CategoryList result, with no parameters of its own.
 */
package com.brabelio.lib.net.request;

import com.brabelio.lib.bean.CategoryList;
import com.brabelio.lib.core.AppContext;

public class QuestionBankRequest extends BaseRequest<CategoryList> {
    public QuestionBankRequest(AppContext appContext) {
        super(appContext, "question_bank", CategoryList.class);
    }
}
