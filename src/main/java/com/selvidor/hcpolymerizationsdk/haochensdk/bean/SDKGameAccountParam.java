/*
 * Mutable holder for one game role: server id and name, role id and name, pay level, role level
 * and profession, all kept as strings. Every field starts null and keeps the last value set.
 */
package com.selvidor.hcpolymerizationsdk.haochensdk.bean;

/**
 * The game's role data.
 */
public class SDKGameAccountParam {
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Levels are text, so "12" is stored as given and is never parsed or range-checked here.
     */
    private String payLevel;
    private String roleLevel;
    private String profession;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setPayLevel(String payLevel) {
        this.payLevel = payLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }
}
