/*
 * Listener for error-report replies that only logs: a failure with its message through
 * Logger.error, a success through Logger.d, so neither outcome reaches the user.
 */
package com.brabelio.lib.core;

import com.brabelio.lib.bean.Simple;
import com.brabelio.lib.net.request.BaseRequest;
import com.brabelio.lib.util.Logger;

class ErrorUploadCallback implements BaseRequest.Listener<Simple> {
    final AppContext appContext;

    ErrorUploadCallback(AppContext appContext) {
        this.appContext = appContext;
    }

    @Override
    public void onError(String msg) {
        Logger.error("error report not sent: " + msg);
    }

    @Override
    public void onSuccess(Simple result) {
        Logger.d("error report sent");
    }
}
