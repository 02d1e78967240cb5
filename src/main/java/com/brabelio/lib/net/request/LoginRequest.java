/*
 * Builds the login request from the user_id and password parameters, with a UserInfo result.
 */
package com.brabelio.lib.net.request;

import com.brabelio.lib.bean.UserInfo;
import com.brabelio.lib.core.AppContext;

public class LoginRequest extends BaseRequest<UserInfo> {
    public LoginRequest(AppContext appContext, int userId, String password) {
        super(appContext, "login", UserInfo.class);
        param("user_id", userId);
        param("password", password);
    }
}
