/*
 * Start-up listener: success saves the loaded list through QtypeDao, sets qtypeLoaded and calls
 * AppStart.navigateNext; failure only shows a tip and leaves the flag unset.
 */
package com.brabelio.exam.activity;

import com.brabelio.lib.bean.CategoryList;
import com.brabelio.lib.data.QtypeDao;
import com.brabelio.lib.net.request.BaseRequest;

class QtypeLoadListener implements BaseRequest.Listener<CategoryList> {
    final AppStart activity;

    QtypeLoadListener(AppStart activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String msg) {
        activity.showTip(msg);
    }

    @Override
    public void onSuccess(CategoryList result) {
        QtypeDao.save(result.getData());
        activity.qtypeLoaded = true;
        activity.navigateNext();
    }
}
