/*
 * Serializable holder for the logged-in user's session and profile, covering login state and
 * method, session credentials and signature, email, phone and Google binding, adulthood, notice
 * flags and personal details. getSession loads a stored session by user name from the user
 * database.
 */
package com.ld.sdk.account.entry.info;

import android.content.Context;

import com.ld.sdk.account.db.UserDataBase;

import java.io.Serializable;
import java.util.List;

/**
 * describe:个人信息 Model
 **/
public class Session implements Serializable {
    public static final int AUTO_LOGIN = 1;//自动登陆
    /**
     * Serialization version; changing it stops previously serialized sessions from deserializing.
     */
    private static final long serialVersionUID = 2L;
    public long lastLoginTime;//最后一次登录时间
    public boolean isLogin;
    public int hideBindPhone;

    public int loginWay;//登陆方式
    public String loginInfo;

    public int autoLogin;//自动登陆 1, 非自动登陆0
    public String userName;//用户名
    public String sessionId;//session
    public String sign;
    public String timestamp;
    public String ldUserId;//用户id

    public boolean firstlogin;//是否是第一次登录

    public boolean isBindEmail;
    public String email;
    public String mobile;

    public String googleAccount;

    public boolean isAdult;//是否是成年人

    public boolean isShowNotice;//公告是否显示
    public List<AccountMsgInfo> notice;//公告内容

    /**
     * 登陆方式
     */
    public String loginMode;

    /**
     * 头像地址
     */
    public String avatarUrl;


    public String realName;
    public String cardId;
    public String createTime;
    public String nickName;


    /**
     * Never returns null: when the database has no session for the name, a blank Session with
     * default field values comes back instead.
     */
    public static Session getSession(Context context, String userName) {
        Session session = UserDataBase.getInstance(context).getSessionByUserName(userName);
        if (session == null) {
            session = new Session();
        }
        return session;
    }
}
