package com.ld.sdk.account.entry.info;

/** The role the player entered the game with (reported to the service). */
public class GameRoleInfo {
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String roleType;
}
