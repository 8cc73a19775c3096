/*
 * Holds the login JSON as one string, replaced whole by each setRawData and never parsed here.
 */
package com.seldenix.base;

/**
 * The account the channel logged in, as JSON text.
 */
public class UserInfo {
    private String rawData = "";

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }
}
