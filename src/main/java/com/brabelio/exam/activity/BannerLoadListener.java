/*
 * Handles the config list fetched during AppStart: each Config is saved through ConfigDao, then
 * questionDataLoaded is set, the agreement is checked and AppStart tries to move on. On error only
 * a tip is shown and the flag stays unset.
 */
package com.brabelio.exam.activity;

import com.brabelio.lib.bean.Config;
import com.brabelio.lib.db.ConfigDao;
import com.brabelio.lib.net.request.BannerRequest;
import com.brabelio.lib.net.request.BaseRequest;

class BannerLoadListener implements BaseRequest.Listener<BannerRequest.Result> {
    final AppStart activity;

    BannerLoadListener(AppStart activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String msg) {
        activity.showTip(msg);
    }

    @Override
    public void onSuccess(BannerRequest.Result result) {
        for (Config config : result.data) {
            ConfigDao.save(config);
        }
        activity.questionDataLoaded = true;
        activity.checkAgreement();
        activity.navigateNext();
    }
}
