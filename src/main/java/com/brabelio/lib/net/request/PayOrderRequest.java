/*
 * Builds the pay_order request, sending tprefix as its order_no parameter, with an Order result.
 */
package com.brabelio.lib.net.request;

import com.brabelio.lib.bean.Order;
import com.brabelio.lib.core.AppContext;

public class PayOrderRequest extends BaseRequest<Order> {
    public PayOrderRequest(AppContext appContext, String tprefix) {
        super(appContext, "pay_order", Order.class);
        param("order_no", tprefix);
    }
}
