/*
 * Plain data record of public fields for one stored user: ids, password, email, name, avatar link
 * and login mode, way and info.
 */
package com.ld.sdk.account.entry.info;

/**
 * Describe:读取所有登陆过的用户Model
 **/
public class PublicUserInfo {
    public String userid;
    public String password;
    public String email;
    public String username;
    public String portrait_url;
    public String loginmode;
    public String ldUserId;
    public int login_way;//登录方式
    public String login_info;
}
