// Stand-in for the Alibaba Cloud API-gateway client's builder params HttpClientBuilderParams (no served version has these members): the scheme and host requests go to.
package com.alibaba.cloudapi.sdk.model;

import com.alibaba.cloudapi.sdk.enums.Scheme;

public class HttpClientBuilderParams {
    Scheme scheme = Scheme.HTTPS;
    String host;
    final java.util.List<okhttp3.Interceptor> interceptors = new java.util.concurrent.CopyOnWriteArrayList<>();

    public HttpClientBuilderParams() {
    }

    /** Sets the scheme. */
    public void setScheme(Scheme scheme) {
        this.scheme = scheme;
    }

    /** Adds an OkHttp interceptor every request of this client passes (headers such as the token). */
    public void addInterceptor(okhttp3.Interceptor interceptor) {
        interceptors.add(interceptor);
    }

    /** The interceptors added so far. */
    public java.util.List<okhttp3.Interceptor> interceptors() {
        return interceptors;
    }

    /** Sets the host, e.g. "api.example.com" or "127.0.0.1:8443" (a full "https://…" base is taken as it is). */
    public void setHost(String host) {
        this.host = host;
    }
}
