/*
 * Role and server details for a player, used inside PayInfo and passed to goToPlatform. Setters
 * return this, so a role can be built in one chain. The first seven fields start as null, and the
 * last five start as empty strings, so toString prints "" for those five rather than null when
 * they are never set. toString produces a quoted key-value fragment that PayInfo embeds in its own
 * output.
 */
package com.syroria.biguo.openapi;

/**
 * 角色信息
 *
 */

public class RoleData {
    /**
     * Fields from openId through roleVipLevel have no initial value, so their getters return null
     * until set.
     */
    private String openId;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    /**
     * Levels are stored as strings, so a value such as "10" is kept as text and never parsed or
     * compared numerically here.
     */
    private String roleLevel;
    private String roleVipLevel;
    /**
     * These five defaults let their getters return "" rather than null when never set, but a
     * caller passing null to a setter still stores null.
     */
    private String roleCreateTime = "";
    private String properties = "";
    private String combatValue = "";
    private String gameVersion = "";
    private String gameUnion = "";


    public String getCombatValue() {
        return combatValue;
    }

    public String getGameUnion() {
        return gameUnion;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public String getOpenId() {
        return openId;
    }

    public String getProperties() {
        return properties;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleVipLevel() {
        return roleVipLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    /**
     * Each setter returns this, for example new RoleData().setRoleId("r1").setServerId("s1") sets
     * both fields on one object.
     */
    public RoleData setCombatValue(String combatValue) {
        this.combatValue = combatValue;
        return this;
    }

    public RoleData setGameUnion(String gameUnion) {
        this.gameUnion = gameUnion;
        return this;
    }

    public RoleData setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
        return this;
    }

    public RoleData setOpenId(String openId) {
        this.openId = openId;
        return this;
    }

    public RoleData setProperties(String properties) {
        this.properties = properties;
        return this;
    }

    public RoleData setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
        return this;
    }

    public RoleData setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public RoleData setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
        return this;
    }

    public RoleData setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public RoleData setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
        return this;
    }

    public RoleData setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public RoleData setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    @Override
    public String toString() {
        // Output begins with the key "RoleData" before the brace and quotes every value, including
        // levels and combat value, because all fields are strings; unset fields from the first
        // seven print as the text null.
        return "\"RoleData\":{" +
                "\"openId\":\"" + openId + '\"' +
                ",\"roleId\":\"" + roleId + '\"' +
                ",\"roleName\":\"" + roleName + '\"' +
                ",\"serverId\":\"" + serverId + '\"' +
                ",\"serverName\":\"" + serverName + '\"' +
                ",\"roleLevel\":\"" + roleLevel + '\"' +
                ",\"roleVipLevel\":\"" + roleVipLevel + '\"' +
                ",\"roleCreateTime\":\"" + roleCreateTime + '\"' +
                ",\"properties\":\"" + properties + '\"' +
                ",\"combatValue\":\"" + combatValue + '\"' +
                ",\"gameVersion\":\"" + gameVersion + '\"' +
                ",\"gameUnion\":\"" + gameUnion + '\"' +
                '}';


    }
}
