/*
 * On click, opens WebviewActivity on the URL ConfigDao.get returns for soft_list_url, given a
 * built-in address as its second argument.
 */
package com.brabelio.exam.activity;

import android.view.View;

import com.brabelio.lib.db.ConfigDao;

class SoftListClickListener implements View.OnClickListener {
    final BuyCoinsActivity activity;

    SoftListClickListener(BuyCoinsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WebviewActivity.open(activity, "软件列表", ConfigDao.get("soft_list_url", "https://www.questionbank.example?m=soft&a=list"));
    }
}
