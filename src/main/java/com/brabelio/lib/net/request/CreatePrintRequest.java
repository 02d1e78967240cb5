/*
 * Builds the create_print request with paper_id as its one parameter; each submit starts a new
 * CreatePrintThread on this request instead of the inherited submit.
 */
package com.brabelio.lib.net.request;

import com.brabelio.lib.bean.Simple;
import com.brabelio.lib.core.AppContext;

public class CreatePrintRequest extends BaseRequest<Simple> {
    public CreatePrintRequest(AppContext appContext, int paperId) {
        super(appContext, "create_print", Simple.class);
        param("paper_id", paperId);
    }

    @Override
    public void submit() {
        new CreatePrintThread(this).start();
    }
}
