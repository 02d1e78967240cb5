/*
 * Requests the coin action for a user id into UserInfo; this user_id overrides the logged-in id
 * BaseRequest adds.
 */
package com.brabelio.lib.net.request;

import com.brabelio.lib.bean.UserInfo;
import com.brabelio.lib.core.AppContext;

public class CoinRequest extends BaseRequest<UserInfo> {
    public CoinRequest(AppContext appContext, int userId) {
        super(appContext, "coin", UserInfo.class);
        param("user_id", userId);
    }
}
