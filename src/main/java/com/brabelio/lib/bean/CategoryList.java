/*
 * A server reply whose data is the list of Category rows received.
 */
package com.brabelio.lib.bean;

import java.util.List;

public class CategoryList extends Simple {
    private List<Category> data;

    public List<Category> getData() {
        return data;
    }
}
