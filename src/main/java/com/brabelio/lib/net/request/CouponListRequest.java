/*
 * Requests coupon_list with no extra fields; Result carries the coupons as a list of Coupon
 * alongside the shared reply fields.
 */
package com.brabelio.lib.net.request;

import com.brabelio.lib.bean.Coupon;
import com.brabelio.lib.bean.Simple;
import com.brabelio.lib.core.AppContext;

import java.util.List;

public class CouponListRequest extends BaseRequest<CouponListRequest.Result> {
    public CouponListRequest(AppContext appContext) {
        super(appContext, "coupon_list", Result.class);
    }

    public static class Result extends Simple {
        public List<Coupon> data;
    }
}
