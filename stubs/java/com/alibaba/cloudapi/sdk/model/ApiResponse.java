// Stand-in for the Alibaba Cloud API-gateway client's response ApiResponse (no served version has these members): status code, message, headers and body of the answer.
package com.alibaba.cloudapi.sdk.model;

import java.util.List;
import java.util.Map;

public class ApiResponse {
    private final int code;
    private final String message;
    private final Map<String, List<String>> headers;
    private final byte[] body;

    ApiResponse(int code, String message, Map<String, List<String>> headers, byte[] body) {
        this.code = code;
        this.message = message;
        this.headers = headers;
        this.body = body;
    }

    /** HTTP status code, e.g. 200. */
    public int getCode() {
        return code;
    }

    /** HTTP reason phrase, e.g. "OK". */
    public String getMessage() {
        return message;
    }

    /** Response headers, names in lower case. */
    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    /** Response body bytes (empty when there is none). */
    public byte[] getBody() {
        return body;
    }
}
