/*
 * One key/value setting; ConfigDao.save writes it to config, and BannerRequest replies carry a
 * list of them.
 */
package com.brabelio.lib.bean;

public class Config {
    private String key;
    private String value;

    public Config(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
