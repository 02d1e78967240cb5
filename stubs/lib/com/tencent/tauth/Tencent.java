// Stand-in for the QQ sign-in SDK (com.tencent.tauth), which no registry serves: sign-in is a
// vendor service, so this holds no session and QQ sign-in is never valid here.
package com.tencent.tauth;

import android.content.Context;

public class Tencent {
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return false;
    }

    public String getAccessToken() {
        return null;
    }

    public String getOpenId() {
        return null;
    }

    public void logout(Context context) {
    }
}
