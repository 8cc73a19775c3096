/*
 * Stand-in for the vivo ad SDK, which cannot be had here: only the members this project calls.
 */
package com.vivo.mobilead.model;

public class BackUrlInfo {
    public BackUrlInfo(String backUrl, String btnName) {
    }
}
