/*
 * Mutable bean describing a game role. Every String field defaults to "", so getters and toString
 * give null only if a setter passes null. channelName and chapter can be set but not read back,
 * while the pay totals and times can be read but have no setter in this class, so they stay 0
 * here. toString omits gameRolePower and all pay fields.
 */
package com.lanrenia.sdk.market.data.model;

/**
 * The game's role. type: 1 create role, 2 level up, 3 enter game, 4 exit.
 */
public class GameRoleInfo {
    private String userId = "";
    private String username = "";
    private String channelName = "";
    private String serverID = "";
    private String serverName = "";
    private String gameRoleID = "";
    private String gameRoleName = "";
    private int gameRoleLevel;
    /**
     * The long nGameRolePower and the String gameRolePower are separate fields, each set on its
     * own; neither is derived from the other.
     */
    private long nGameRolePower;
    private String gameRolePower = "";
    private long gameRoleCTime;
    private String chapter = "";
    /**
     * type takes the codes listed in the class comment, but no range check is made, so any int
     * passes through.
     */
    private int type;
    private int totalPayAmount;
    private int totalPayTimes;
    private long lastLoginTime;
    private long lastPayTime;
    private long firstPayTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getGameRoleID() {
        return gameRoleID;
    }

    public void setGameRoleID(String gameRoleID) {
        this.gameRoleID = gameRoleID;
    }

    public String getGameRoleName() {
        return gameRoleName;
    }

    public void setGameRoleName(String gameRoleName) {
        this.gameRoleName = gameRoleName;
    }

    public int getGameRoleLevel() {
        return gameRoleLevel;
    }

    public void setGameRoleLevel(int gameRoleLevel) {
        this.gameRoleLevel = gameRoleLevel;
    }

    public long getnGameRolePower() {
        return nGameRolePower;
    }

    public void setnGameRolePower(long nGameRolePower) {
        this.nGameRolePower = nGameRolePower;
    }

    public String getGameRolePower() {
        return gameRolePower;
    }

    public void setGameRolePower(String gameRolePower) {
        this.gameRolePower = gameRolePower;
    }

    public long getGameRoleCTime() {
        return gameRoleCTime;
    }

    public void setGameRoleCTime(long gameRoleCTime) {
        this.gameRoleCTime = gameRoleCTime;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTotalPayAmount() {
        return totalPayAmount;
    }

    public int getTotalPayTimes() {
        return totalPayTimes;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public long getLastPayTime() {
        return lastPayTime;
    }

    public long getFirstPayTime() {
        return firstPayTime;
    }

    @Override
    public String toString() {
        // This is the only place where channelName and chapter are read.
        return "GameRoleInfo{userId='" + userId + "', username='" + username + "', channelName='" + channelName
                + "', serverID='" + serverID + "', serverName='" + serverName + "', gameRoleID='" + gameRoleID
                + "', gameRoleName='" + gameRoleName + "', gameRoleLevel=" + gameRoleLevel
                + ", nGameRolePower=" + nGameRolePower + ", gameRoleCTime=" + gameRoleCTime
                + ", chapter='" + chapter + "', type=" + type + "}";
    }
}
