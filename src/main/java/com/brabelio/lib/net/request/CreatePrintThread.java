/*
 * Creates a print item in the background and reports through the owner's sendMessage. It sends -1
 * when no user is logged in, on a server error or on any exception, 0 before the request, and 1
 * with the response's string form on success.
 */
package com.brabelio.lib.net.request;

import com.brabelio.lib.bean.Simple;
import com.brabelio.lib.util.Logger;

class CreatePrintThread extends Thread {
    final CreatePrintRequest owner;

    CreatePrintThread(CreatePrintRequest owner) {
        this.owner= owner;
    }
    @Override
    public void run() {
        if (owner.appContext.getUser() == null) {
            owner.sendMessage(-1, "请先登录" );
        } else {
            owner.sendMessage( 0, "正在创建打印项目");
            try {
                // Initialization runs on this background thread just before the request is sent.
                ModuleInitializer.init( owner.appContext );
                Simple simple = owner.sendRequest();
                if (owner.isSuccess(simple)) {
                    owner.sendMessage( 1, simple.toString());
                } else {
                    Logger.debug("发现服务器返回的错误"+simple.getError_message());
                    owner.sendMessage( -1, simple.getError_message());
                }
            } catch ( Exception e) {
                e.printStackTrace();
                owner.sendMessage( -1, "系统运行异常");
            }
        }
    }
}
