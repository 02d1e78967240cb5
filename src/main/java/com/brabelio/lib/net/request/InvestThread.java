/*
 * Sends an invest request in the background for a logged-in user and reports each stage through
 * the owner's sendMessage with codes -1, 0 and 1.
 */
package com.brabelio.lib.net.request;

import com.brabelio.lib.bean.Simple;
import com.brabelio.lib.util.Logger;

class InvestThread extends Thread {
    final InvestRequest owner;

    InvestThread(InvestRequest owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.appContext.getUser() == null) {
            owner.sendMessage(-1, "请登录后再抽奖" );
        } else {
            owner.sendMessage( 0, "投资中...");
            try {
                ModuleInitializer.init( owner.appContext );
                Simple simple = owner.sendRequest();
                if (owner.isSuccess(simple)) {
                    owner.sendMessage( 1, simple.toString());
                } else {
                    // A response that fails isSuccess is logged, and its server-supplied error
                    // message is passed on as the -1 text.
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
