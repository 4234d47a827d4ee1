package com.ld.sdk.account.entry.info;

import java.io.Serializable;

/** A notice or message for the user. */
public class AccountMsgInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String msgTitle;
    public String msgContent;
    public String msgImgUrl = "";
    /** Creation time (ms). */
    public long createTime;
    /** How msgLink opens: see CommonUtil.jump. */
    public int linkType;
    public String msgLink;
}
