/*
 * Builds the order_submit request from four parameters, pay_soft, order_no, coupon_id and wcode,
 * each taken as given from the constructor, with an Order result.
 */
package com.brabelio.lib.net.request;

import com.brabelio.lib.bean.Order;
import com.brabelio.lib.core.AppContext;

public class OrderSubmitRequest extends BaseRequest<Order> {
    public OrderSubmitRequest(AppContext appContext, String paySoft, String orderNo, int couponId, String wcode) {
        super(appContext, "order_submit", Order.class);
        param("pay_soft", paySoft);
        param("order_no", orderNo);
        param("coupon_id", couponId);
        param("wcode", wcode);
    }
}
