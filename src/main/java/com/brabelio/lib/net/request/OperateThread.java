/*
 * Performs a generic operation request off the main thread for a logged-in user. It posts code 0
 * before sending, 1 with the response text on success, and -1 otherwise.
 */
package com.brabelio.lib.net.request;

import com.brabelio.lib.bean.Simple;
import com.brabelio.lib.util.Logger;

class OperateThread extends Thread {
    final OperateRequest owner;

    OperateThread(OperateRequest owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.appContext.getUser() == null) {
            owner.sendMessage(-1, "请先登录" );
        } else {
            owner.sendMessage(0, "正在操作");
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

}
