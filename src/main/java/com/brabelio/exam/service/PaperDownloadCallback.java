/*
 * Stores the received rows under kind "paper", then has the service start the course download,
 * which CourseDownloadCallback follows with tags; an error only reaches the service's listener.
 */
package com.brabelio.exam.service;

import com.brabelio.lib.bean.CategoryList;
import com.brabelio.lib.db.DbHelper;
import com.brabelio.lib.net.request.BaseRequest;

class PaperDownloadCallback implements BaseRequest.Listener<CategoryList> {
    final DownloadService service;

    PaperDownloadCallback(DownloadService service) {
        this.service = service;
    }

    @Override
    public void onError(String msg) {
        service.listener.onMessage(msg);
    }

    @Override
    public void onSuccess(CategoryList result) {
        DbHelper.save("paper", result.getData());
        service.startDownloadCourses();
    }
}
