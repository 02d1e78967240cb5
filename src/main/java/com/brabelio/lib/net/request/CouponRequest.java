/*
 * Sends a coupon id and a price to the coupon action and expects only the shared reply fields in
 * return.
 */
package com.brabelio.lib.net.request;

import com.brabelio.lib.bean.Simple;
import com.brabelio.lib.core.AppContext;

public class CouponRequest extends BaseRequest<Simple> {
    public CouponRequest(AppContext appContext, int couponId, int price) {
        super(appContext, "coupon", Simple.class);
        param("coupon_id", couponId);
        param("price", price);
    }
}
