/*
 * Requests change_username with the new name, but submit starts a ChangeUsernameThread given this
 * request instead of using the request queue.
 */
package com.brabelio.lib.net.request;

import com.brabelio.lib.bean.Simple;
import com.brabelio.lib.core.AppContext;

public class ChangeUsernameRequest extends BaseRequest<Simple> {
    final String username;

    public ChangeUsernameRequest(AppContext appContext, String username) {
        super(appContext, "change_username", Simple.class);
        this.username = username;
        param("username", username);
    }

    @Override
    public void submit() {
        new ChangeUsernameThread(this).start();
    }
}
