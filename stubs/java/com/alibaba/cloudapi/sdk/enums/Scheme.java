// Stand-in for the Alibaba Cloud API-gateway client (no served version has these members): the scheme requests use.
package com.alibaba.cloudapi.sdk.enums;

public enum Scheme {
    HTTPS
}
