/*
 * Builds the operate request with the operation string as its one parameter; each submit starts a
 * new OperateThread on this request instead of the inherited submit.
 */
package com.brabelio.lib.net.request;

import com.brabelio.lib.bean.Simple;
import com.brabelio.lib.core.AppContext;

public class OperateRequest extends BaseRequest<Simple> {
    public OperateRequest(AppContext appContext, String operation) {
        super(appContext, "operate", Simple.class);
        param("operation", operation);
    }

    @Override
    public void submit() {
        new OperateThread(this).start();
    }
}
