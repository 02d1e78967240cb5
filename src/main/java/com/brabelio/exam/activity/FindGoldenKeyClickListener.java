/*
 * On click, opens WebviewActivity on the URL ConfigDao.get returns for find_goldenkey_url, given a
 * built-in address as its second argument.
 */
package com.brabelio.exam.activity;

import android.view.View;

import com.brabelio.lib.db.ConfigDao;

class FindGoldenKeyClickListener implements View.OnClickListener {
    final BuyCoinsActivity activity;

    FindGoldenKeyClickListener(BuyCoinsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WebviewActivity.open(activity, "找回金钥匙", ConfigDao.get("find_goldenkey_url", "https://www.questionbank.example?m=user&a=find_goldenkey"));
    }
}
