/*
 * Start-up listener: success saves the loaded list through StatDao, sets countLoaded and calls
 * AppStart.navigateNext; failure only shows a tip and leaves the flag unset.
 */
package com.brabelio.exam.activity;

import com.brabelio.lib.bean.CategoryList;
import com.brabelio.lib.data.StatDao;
import com.brabelio.lib.net.request.BaseRequest;

class CountLoadListener implements BaseRequest.Listener<CategoryList> {
    final AppStart activity;

    CountLoadListener(AppStart activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String msg) {
        activity.showTip(msg);
    }

    @Override
    public void onSuccess(CategoryList result) {
        StatDao.save(result.getData());
        activity.countLoaded = true;
        activity.navigateNext();
    }
}
