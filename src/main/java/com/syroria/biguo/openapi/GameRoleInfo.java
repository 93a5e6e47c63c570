/*
 * Report of a game role event: an event type from the constants below, a free-form extend string
 * and a RoleData. The setters return this, so calls can be chained.
 */
package com.syroria.biguo.openapi;

public class GameRoleInfo {
    /**
     * The event types are plain ints; setEventType accepts any value and does not check it against
     * these.
     */
    public static final int TYPE_TUTORIAL_FINISHED = 101;
    public static final int TYPE_GAME_ROLE_LOGIN = 1;
    public static final int TYPE_GAME_ROLE_CREATE = 2;
    public static final int TYPE_GAME_ROLE_LEVEL_UP = 3;
    public static final int TYPE_GAME_ROLE_EXIT = 4;
    public static final int TYPE_OTHER = 108;

    /**
     * @see GameRoleInfo#TYPE_OTHER
     * @see GameRoleInfo#TYPE_TUTORIAL_FINISHED
     * @see GameRoleInfo#TYPE_GAME_ROLE_LOGIN
     * @see GameRoleInfo#TYPE_GAME_ROLE_CREATE
     * @see GameRoleInfo#TYPE_GAME_ROLE_LEVEL_UP
     * @see GameRoleInfo#TYPE_GAME_ROLE_EXIT
     */
    private int eventType;
    private String extend;
    private RoleData roleData;

    public int getEventType() {
        return eventType;
    }

    public String getExtend() {
        return extend;
    }

    public RoleData getRoleData() {
        return roleData;
    }

    public GameRoleInfo setEventType(int eventType) {
        this.eventType = eventType;
        return this;
    }

    public GameRoleInfo setExtend(String extend) {
        this.extend = extend;
        return this;
    }

    public GameRoleInfo setRoleData(RoleData roleData) {
        this.roleData = roleData;
        return this;
    }

    /**
     * Produces a key-and-value fragment, "GameRoleInfo": {...}, not a standalone object. extend is
     * written under the key "extra", and roleData is inserted through its own toString without
     * quotes.
     */
    @Override
    public String toString() {
        return "\"GameRoleInfo\":{" +
                "\"eventType\":" + eventType +
                ",\"extra\":" + "\"" + extend + "\"" +
                ",\"roleData\":" + roleData +
                "}";
    }
}
