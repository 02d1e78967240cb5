/*
 * Relays an AllQuestionsRequest to the service's listener: errors become messages and progress
 * passes straight through. On success the categories go to DbHelper.saveCategories,
 * service.cacheKey is set to true, a done message is sent and the paper download starts.
 */
package com.brabelio.exam.service;

import com.brabelio.lib.bean.CategoryList;
import com.brabelio.lib.db.DbHelper;
import com.brabelio.lib.net.request.AllQuestionsRequest;
import com.brabelio.lib.util.PreferenceUtil;

class AllDownloadCallback implements AllQuestionsRequest.Listener {
    final DownloadService service;

    AllDownloadCallback(DownloadService service) {
        this.service = service;
    }

    @Override
    public void onError(String msg) {
        service.listener.onMessage(msg);
    }

    @Override
    public void onProgress(float progress) {
        service.listener.onProgress(progress);
    }

    @Override
    public void onSuccess(CategoryList result) {
        DbHelper.saveCategories(result.getData());
        PreferenceUtil.putBoolean(service.appContext, service.cacheKey, true);
        service.listener.onMessage("题目下载完成");
        service.startDownloadPapers();
    }
}
