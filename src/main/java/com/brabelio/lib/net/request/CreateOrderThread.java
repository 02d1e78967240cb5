/*
 * Creates an order in the background for a logged-in user. A missing user fails at once with -1;
 * otherwise a 0 progress message is sent before the request.
 */
package com.brabelio.lib.net.request;

import com.brabelio.lib.bean.Order;
import com.brabelio.lib.util.Logger;

class CreateOrderThread extends Thread {
    final CreateOrderRequest owner;

    CreateOrderThread(CreateOrderRequest owner) {
        this.owner=owner;
    }
    @Override
    public void run() {
        if (owner.appContext.getUser() == null) {
            owner.sendMessage(-1, "未登录,非法操作!");
        } else {
            owner.sendMessage( 0, "正在创建安全支付通道");
            try {
                ModuleInitializer.init( owner.appContext );
                final Order order =owner. sendRequest();

                if (owner.isSuccess(order)) {
                    // Unlike the threads that report plain text, success hands the whole Order
                    // object to sendResult rather than its string form.
                    owner.sendResult( 1, order);
                } else {
                    Logger.debug("发现服务器返回的错误"+order.getError_message());
                    owner.sendMessage( -1, order.getError_message());
                }
            } catch ( Exception e) {
                e.printStackTrace();
                owner.sendMessage( -1, "系统运行异常");
            }
        }
    }
}
