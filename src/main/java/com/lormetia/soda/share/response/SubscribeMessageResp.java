/*
 * A plain holder that is passed to ShareResponseListener.onResponse. scene stays 0 when unset, the
 * three strings stay null, and nothing here checks any value.
 */
package com.lormetia.soda.share.response;

/**
 * WeChat's answer to a one-time subscribe message request.
 */
public class SubscribeMessageResp {
    private String openId;
    private String reserved;
    private int scene;
    private String templateId;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }
}
