/*
 * Read-only details of an order from a server reply, on the shared reply fields: ids, price,
 * product text, coupon code, and the qr_code, notify_url and intent_uri strings.
 */
package com.brabelio.lib.bean;

public class Order extends Simple {
    private String order_id;
    private int price;
    private String product_name;
    private String product_desc;
    private int user_id;
    private String coupon_code;
    private String qr_code;
    private String notify_url;
    private String intent_uri;
    /**
     * 1 once the order is paid
     */
    private int status;

    public String getOrder_id() {
        return order_id;
    }

    public int getPrice() {
        return price;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_desc() {
        return product_desc;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public String getQr_code() {
        return qr_code;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getIntent_uri() {
        return intent_uri;
    }

    /**
     * Compare with 1, per the note on status, to tell whether the order is paid.
     */
    public int getStatus() {
        return status;
    }
}
