/*
 * The user record the server returns, on top of the shared reply fields: id and password, coin
 * count, VIP level with start and end times, and the weixin, qq and headimgurl fields. Setters let
 * callers change a record in memory.
 */
package com.brabelio.lib.bean;

public class UserInfo extends Simple {
    private int id;
    private String username;
    private String password;
    private int coin;
    private int vip_level;
    private int vip_start;
    /**
     * End of the VIP period in seconds, as haveGoldenKey reads it; vip_start plays no part in that
     * check.
     */
    private int vip_end;
    private String weixin_code;
    private String fromUserName;
    private String qqopenid;
    private String qqnickname;
    private String wechatnickname;
    private String headimgurl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * BaseRequest sends this as the password field of each request while this is the app's current
     * user, unless the request set its own.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getVip_level() {
        return vip_level;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    public int getVip_start() {
        return vip_start;
    }

    public void setVip_start(int vip_start) {
        this.vip_start = vip_start;
    }

    public int getVip_end() {
        return vip_end;
    }

    public void setVip_end(int vip_end) {
        this.vip_end = vip_end;
    }

    public String getWeixin_code() {
        return weixin_code;
    }

    public void setWeixin_code(String weixin_code) {
        this.weixin_code = weixin_code;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getQqopenid() {
        return qqopenid;
    }

    public String getQqnickname() {
        return qqnickname;
    }

    public String getWechatnickname() {
        return wechatnickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    /**
     * A golden key is a VIP level whose end time (seconds) has not passed.
     */
    public boolean haveGoldenKey() {
        // The L makes the product a long: a vip_end of 1,700,000,000 gives 1,700,000,000,000 ms,
        // far past the int limit of 2,147,483,647, so int arithmetic would wrap. A vip_level of 0
        // fails before the time test.
        return vip_level > 0 && vip_end * 1000L > System.currentTimeMillis();
    }
}
