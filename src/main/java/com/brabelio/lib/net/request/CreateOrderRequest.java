/*
 * Builds the create_order request with price as its one parameter and an Order result; each submit
 * starts a new CreateOrderThread on this request instead of the inherited submit.
 */
package com.brabelio.lib.net.request;

import com.brabelio.lib.bean.Order;
import com.brabelio.lib.core.AppContext;

public class CreateOrderRequest extends BaseRequest<Order> {
    public CreateOrderRequest(AppContext appContext, int price) {
        super(appContext, "create_order", Order.class);
        param("price", price);
    }

    @Override
    public void submit() {
        new CreateOrderThread(this).start();
    }
}
