/*
 * On click, opens WebviewActivity on the URL ConfigDao.get returns for frequent_questions_url,
 * given a built-in address as its second argument.
 */
package com.brabelio.exam.activity;

import android.view.View;

import com.brabelio.lib.db.ConfigDao;

class FrequentQuestionsClickListener implements View.OnClickListener {
    final BuyCoinsActivity activity;

    FrequentQuestionsClickListener(BuyCoinsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WebviewActivity.open(activity, "常见问题", ConfigDao.get("frequent_questions_url", "https://www.questionbank.example?m=help&a=pay_faq"));
    }
}
