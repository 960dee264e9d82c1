// Stand-in for the Alibaba Cloud API-gateway sync client (no served version has these members): e(params) sets where requests go, f(request) sends one over OkHttp.
package b.a.a.a.a;

import b.a.a.a.c.c_2;
import b.a.a.a.c.e;

import okhttp3.OkHttpClient;

public class b_2 {
    private static final OkHttpClient HTTP = new OkHttpClient();

    private volatile e config;
    private volatile OkHttpClient client = HTTP;

    /** Initialises the client with its scheme and host; a later call replaces them. */
    public void e(e config) {
        this.config = config;
        OkHttpClient.Builder builder = HTTP.newBuilder();
        for (okhttp3.Interceptor i : config.interceptors()) {
            builder.addInterceptor(i);
        }
        this.client = builder.build();
    }

    /** Sends the request and waits for the answer. */
    public c_2 f(b.a.a.a.c.b_2 request) {
        return request.send(client, config);
    }
}
