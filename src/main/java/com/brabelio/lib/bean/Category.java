/*
 * One node of the category tree, linked to its parent by parent_id; DbHelper reads and writes
 * these as category rows and as JSON item rows.
 */
package com.brabelio.lib.bean;

public class Category {
    private int id;
    private int parent_id;
    private String name;

    public Category(int id, int parent_id, String name) {
        this.id = id;
        this.parent_id = parent_id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getParent_id() {
        return parent_id;
    }

    public String getName() {
        return name;
    }
}
