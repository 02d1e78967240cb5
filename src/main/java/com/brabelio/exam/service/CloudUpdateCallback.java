/*
 * Posts a status-bar notice after a successful update check, but only when local question data
 * already exists. The start and error callbacks do nothing, and the returned category list is
 * never read. Whether to notify depends only on the local category table, and the user's
 * golden-key status picks the screen the notice opens.
 */
package com.brabelio.exam.service;

import android.app.PendingIntent;
import android.content.Intent;

import com.brabelio.exam.activity.BuyCoinsActivity;
import com.brabelio.exam.activity.UpdateLogActivity;
import com.brabelio.lib.net.request.UpdateCheckRequest;
import com.brabelio.lib.bean.Category;
import com.brabelio.lib.bean.CategoryList;
import com.brabelio.lib.db.DbHelper;

import java.util.List;

class CloudUpdateCallback implements UpdateCheckRequest.Listener {
    final CloudService service;

    CloudUpdateCallback(CloudService service) {
        this.service = service;
    }

    @Override
    public void onStart(final String msg) {
    }

    @Override
    public void onError(final String msg) {
    }

    @Override
    public void onSuccess(CategoryList categoryList) {
        List<Category> cs = DbHelper.getCategories();
        //-------如果数据库为空，不用更新---------
        if (cs != null &&  cs.size() > 0) {

            // Golden-key holders are sent to the update log screen; everyone else goes to the coin
            // purchase screen.
            Intent intent = new Intent(service, service.appContext.hasGoldenKey() ? UpdateLogActivity.class : BuyCoinsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pIntent = PendingIntent.getActivity(service, 0, intent, 0);
            service.updateStatusBar(5, "题库数据有更新", "请更新数据到最新版本！", pIntent);

        }
    }
}
