// Stand-in for the Alibaba Cloud API-gateway client BaseApiClient (no served version has these members): init(params) sets where requests go, sendSyncRequest(request) sends one over OkHttp.
package com.alibaba.cloudapi.sdk.client;

import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.cloudapi.sdk.model.HttpClientBuilderParams;

import okhttp3.OkHttpClient;

public class BaseApiClient {
    private static final OkHttpClient HTTP = new OkHttpClient();

    private volatile HttpClientBuilderParams config;
    private volatile OkHttpClient client = HTTP;

    /** Initialises the client with its scheme and host; a later call replaces them. */
    public void init(HttpClientBuilderParams config) {
        this.config = config;
        OkHttpClient.Builder builder = HTTP.newBuilder();
        for (okhttp3.Interceptor i : config.interceptors()) {
            builder.addInterceptor(i);
        }
        this.client = builder.build();
    }

    /** Sends the request and waits for the answer. */
    public ApiResponse sendSyncRequest(ApiRequest request) {
        return request.send(client, config);
    }
}
