/*
 * Runs a username change off the main thread and reports through the owner's sendMessage, using -1
 * for failure, 0 for in progress and 1 for success. The checks run in order, and each one that
 * fails ends the thread with -1 before any network call is made.
 */
package com.brabelio.lib.net.request;

import com.brabelio.lib.bean.Simple;
import com.brabelio.lib.util.Logger;
import com.brabelio.lib.util.StringUtil;

class ChangeUsernameThread extends Thread {
    final ChangeUsernameRequest owner;

    ChangeUsernameThread(ChangeUsernameRequest owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // This request is refused when a user is already logged in.
        if (owner.appContext.getUser() != null) {
            owner.sendMessage(-1, "非法操作!" );
            return;
        }
        if (StringUtil.isEmpty(owner.username)) {
            owner.sendMessage(-1, "请正确填写用户名");
            return;
        }

        owner.sendMessage(0, "操作进行中..." );
        try {
            ModuleInitializer.init(owner.appContext);
            Simple simple = owner.sendRequest();
            if (owner.isSuccess(simple)) {
                owner.sendMessage(1, simple.toString());
            } else {
                Logger.debug("发现服务器返回的错误" + simple.getError_message());
                owner.sendMessage(-1, simple.getError_message());
            }
        } catch (Exception e) {
            e.printStackTrace();
            owner.sendMessage(-1, "系统运行异常");
        }
    }
}
