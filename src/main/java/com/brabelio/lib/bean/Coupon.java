/*
 * A coupon's id and name, as listed in CouponListRequest replies; Serializable.
 */
package com.brabelio.lib.bean;

import java.io.Serializable;

public class Coupon implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
