/*
 * Requests all_questions as a CategoryList and, when asked, reports download progress as a
 * fraction to listeners that implement the nested Listener.
 */
package com.brabelio.lib.net.request;

import com.brabelio.lib.bean.CategoryList;
import com.brabelio.lib.core.AppContext;

/**
 * All categories with their questions; with progress, the listener also hears how much arrived.
 */
public class AllQuestionsRequest extends BaseRequest<CategoryList> {
    private final boolean withProgress;

    public AllQuestionsRequest(AppContext appContext, boolean withProgress) {
        super(appContext, "all_questions", CategoryList.class);
        this.withProgress = withProgress;
    }

    @Override
    void onProgress(int read, int total) {
        // An unknown (-1) or zero total is skipped, which avoids dividing by zero. Example: 4096
        // of 16384 bytes gives 0.25.
        if (withProgress && total > 0 && listener instanceof Listener) {
            final Listener progressListener = (Listener) listener;
            RequestQueue.post(() -> progressListener.onProgress(read / (float) total));
        }
    }

    public interface Listener extends BaseRequest.Listener<CategoryList> {
        void onProgress(float progress);
    }
}
