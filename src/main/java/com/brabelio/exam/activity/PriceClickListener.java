/*
 * Serves as click handler for the four price views and as listener of the CreateOrderRequest each
 * click sends: the click clears orderNo, and onSuccess fills it with the new order's id.
 */
package com.brabelio.exam.activity;

import android.view.View;

import com.brabelio.lib.bean.Order;
import com.brabelio.lib.core.AppContext;
import com.brabelio.lib.net.request.BaseRequest;
import com.brabelio.lib.net.request.CreateOrderRequest;
import com.brabelio.lib.util.StringUtil;
import com.brabelio.lib.util.ToastUtil;

/**
 * Picks 49, 99 or 199 coins or the golden key, shows the total and creates the order.
 */
class PriceClickListener implements View.OnClickListener, BaseRequest.Listener<Order> {
    final BuyCoinsActivity activity;

    PriceClickListener(BuyCoinsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any view besides the three price layouts counts as the golden key, priced by
        // StringUtil.toInt of goldenKeyPriceValue; a click on price99Layout gives 99.
        int price = v == activity.price49Layout ? 49 : v == activity.price99Layout ? 99
                : v == activity.price199Layout ? 199 : StringUtil.toInt(activity.goldenKeyPriceValue);
        for (View item : new View[]{activity.price49Layout, activity.price99Layout,
                activity.price199Layout, activity.goldenKeyBuyButton}) {
            // Only the clicked view gets the highlight; the others get colour 0, a transparent
            // background.
            item.setBackgroundColor(item == v ? 0xffcdf2ff : 0);
        }
        activity.currentPrice = price;
        activity.totalPrice = String.valueOf(price);
        activity.payAllText.setText(activity.totalPrice);
        // Cleared so no older order id stays paired with the new price; it stays null if the
        // request fails.
        activity.orderNo = null;
        CreateOrderRequest request = new CreateOrderRequest((AppContext) activity.getApplication(), price);
        request.setListener(this);
        request.submit();
    }

    @Override
    public void onError(String msg) {
        ToastUtil.show(activity, msg);
    }

    @Override
    public void onSuccess(Order order) {
        activity.orderNo = order.getOrder_id();
    }
}
