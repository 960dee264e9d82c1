/*
 * Adds four mini program fields to the base card. programType is a plain int that defaults to 0,
 * and webpageUrl is stored apart from the inherited targetUrl, so each must be set separately.
 */
package com.lormetia.soda.share.model;

/**
 * A WeChat mini program card.
 */
public class MiniProgramModel extends BaseShareModel {
    private String webpageUrl;
    private int programType;
    private String userName;
    private String path;

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public int getProgramType() {
        return programType;
    }

    public void setProgramType(int programType) {
        this.programType = programType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
