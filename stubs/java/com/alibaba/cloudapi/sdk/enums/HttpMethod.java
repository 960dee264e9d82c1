// Stand-in for the Alibaba Cloud API-gateway client (no served version has these members): how a request is sent.
package com.alibaba.cloudapi.sdk.enums;

public enum HttpMethod {
    /** GET; parameters go in the path, query and headers. */
    GET,
    /** POST with a form body made of the BODY parameters. */
    POST_FORM,
    /** POST with the given bytes as an application/octet-stream body. */
    POST_BODY,
    /** POST with the given bytes (or the BODY parameters as a JSON object) as an application/json body. */
    POST_BODY_JSON
}
