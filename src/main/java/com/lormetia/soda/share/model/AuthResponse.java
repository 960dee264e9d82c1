/*
 * A plain mutable holder for three strings that a platform fills in after login. Nothing sets
 * defaults, so any field stays null until its setter runs.
 */
package com.lormetia.soda.share.model;

/**
 * What a platform hands back after the user authorized the app: the code is exchanged by the backend.
 */
public class AuthResponse {
    private String openId;
    private String code;
    private String state;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
