// Stand-in for the Alibaba Cloud API-gateway client (no served version has these members): where a request parameter goes.
package com.alibaba.cloudapi.sdk.enums;

public enum ParamPosition {
    /** A header. */
    HEAD,
    /** The query string. */
    QUERY,
    /** The body: a form field, or a JSON field for POST_BODY_JSON. */
    BODY,
    /** Replaces the "[name]" segment of the path. */
    PATH
}
