/*
 * Builds the error_report request, sending the given text as message, with a Simple result.
 */
package com.brabelio.lib.net.request;

import com.brabelio.lib.bean.Simple;
import com.brabelio.lib.core.AppContext;

public class ErrorReportRequest extends BaseRequest<Simple> {
    public ErrorReportRequest(AppContext appContext, String msg) {
        super(appContext, "error_report", Simple.class);
        param("message", msg);
    }
}
