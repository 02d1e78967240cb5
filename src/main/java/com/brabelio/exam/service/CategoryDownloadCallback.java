/*
 * Each instance stands for one entry of service.categories; the chain moves on only from
 * onSuccess, through service.downloadCategory, and the shared downloading flag is cleared on both
 * success and error.
 */
package com.brabelio.exam.service;

import com.brabelio.lib.bean.Category;
import com.brabelio.lib.bean.CategoryList;
import com.brabelio.lib.db.DbHelper;
import com.brabelio.lib.net.request.BaseRequest;
import com.brabelio.lib.util.PreferenceUtil;

/**
 * Saves one top-level category's questions, then goes on to the next; after the last one the
 * download is marked done.
 */
class CategoryDownloadCallback implements BaseRequest.Listener<CategoryList> {
    final DownloadService service;
    final Category category;

    CategoryDownloadCallback(DownloadService service, Category category) {
        this.service = service;
        this.category = category;
    }

    @Override
    public void onStart(String msg) {
        service.listener.onMessage("正在下载 " + category.getName());
    }

    @Override
    public void onError(String msg) {
        service.downloading = false;
        // An error ends the chain here: later categories are not requested and the cache key stays
        // unset.
        service.listener.onMessage(msg);
    }

    @Override
    public void onSuccess(CategoryList result) {
        DbHelper.save("question", result.getData());
        service.downloading = false;
        // The position comes from indexOf: entry 1 of 4 gives next 2 and progress 0.5; a category
        // not in the list gives -1, so next is 0 and downloadCategory is called for the first
        // entry.
        int next = service.categories.indexOf(category) + 1;
        service.listener.onProgress(next / (float) service.categories.size());
        if (next < service.categories.size()) {
            service.downloadCategory(service.categories.get(next));
        } else {
            PreferenceUtil.putBoolean(service.appContext, service.cacheKey, true);
            service.listener.onMessage("下载完成");
        }
    }
}
