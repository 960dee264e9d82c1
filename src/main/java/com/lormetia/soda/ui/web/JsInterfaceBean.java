/*
 * Holds the fields shared by bridge request payloads, which Gson fills straight into the public
 * fields. callbackId addresses replies to the page, completion decides whether a keyed reply is
 * sent, and requestCode is an int key.
 */
package com.lormetia.soda.ui.web;

import java.io.Serializable;

public class JsInterfaceBean implements Serializable {
    public String callbackId;
    public String completion;
    public int requestCode;

    public String getCallbackId() {
        return callbackId;
    }

    public String getCompletion() {
        return completion;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public void setCompletion(String completion) {
        this.completion = completion;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
