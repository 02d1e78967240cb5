/*
 * Start-up listener for the chapter list: success saves it through ChapterDao, sets chapterLoaded
 * and calls AppStart.navigateNext; failure only shows a tip and leaves the flag unset.
 */
package com.brabelio.exam.activity;

import com.brabelio.lib.bean.CategoryList;
import com.brabelio.lib.data.ChapterDao;
import com.brabelio.lib.net.request.BaseRequest;

class ChapterLoadListener implements BaseRequest.Listener<CategoryList> {
    final AppStart activity;

    ChapterLoadListener(AppStart activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String msg) {
        activity.showTip(msg);
    }

    @Override
    public void onSuccess(CategoryList result) {
        ChapterDao.save(result.getData());
        activity.chapterLoaded = true;
        activity.navigateNext();
    }
}
