/*
 * Holds one decoded server reply: status numbers, message, reason, a typed payload, an optional
 * token and a request id.
 */
package com.lormetia.soda.net;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ResponseBean<T> implements Serializable {
    public int code;
    public int errno;
    public String message;
    public Reason reason;
    public T data;
    public String token;
    public String request_id;
}
