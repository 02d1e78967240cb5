/*
 * Sends username and new_password to change_password; BaseRequest still adds the current user's id
 * and password, and the reply is a plain Simple.
 */
package com.brabelio.lib.net.request;

import com.brabelio.lib.bean.Simple;
import com.brabelio.lib.core.AppContext;

public class ChangePasswordRequest extends BaseRequest<Simple> {
    public ChangePasswordRequest(AppContext appContext, String username, String newPassword) {
        super(appContext, "change_password", Simple.class);
        param("username", username);
        param("new_password", newPassword);
    }
}
