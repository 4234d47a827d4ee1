package com.ld.sdk.account.api.result;

import com.ld.sdk.account.entry.info.AccountMsgInfo;

import java.util.List;

/** The signed-in user as the service describes it (sign-in and user-info answers). */
public class LoginResultInfo {
    public String userId;
    public String userName;
    public String sessionId;
    public String email;
    public boolean isBindEmail;
    public String googleAccount;
    public String nickName;
    public String mobile;
    public String createTime;
    public String avatarUrl;
    public boolean isShowNotice;
    public List<AccountMsgInfo> notice;
}
