/*
 * One comment in a server reply; CommentView shows its user name and content, and the setters let
 * the user name and avatar be filled in.
 */
package com.brabelio.lib.bean;

public class Comment extends Simple {
    private String content;
    private String comment_user_name;
    private String comment_user_avatar;

    public String getContent() {
        return content;
    }

    public String getComment_user_name() {
        return comment_user_name;
    }

    public void setComment_user_name(String comment_user_name) {
        this.comment_user_name = comment_user_name;
    }

    public void setComment_user_avatar(String comment_user_avatar) {
        this.comment_user_avatar = comment_user_avatar;
    }
}
