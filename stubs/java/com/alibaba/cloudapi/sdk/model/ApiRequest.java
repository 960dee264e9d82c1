// Stand-in for the Alibaba Cloud API-gateway client's request ApiRequest (no served version has these members): method, path, parameters by position, and the sending over OkHttp.
package com.alibaba.cloudapi.sdk.model;

import com.alibaba.cloudapi.sdk.enums.HttpMethod;
import com.alibaba.cloudapi.sdk.enums.ParamPosition;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Builds one OkHttp call from the method, the path with its [name] segments filled in, and the
 * parameters at their positions, then runs it synchronously. Unlike the gateway SDK's request, it
 * adds no signature headers and uses no app key or secret, so only the interceptors passed to the
 * client change the request on its way out.
 */
public class ApiRequest {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final MediaType OCTET_STREAM = MediaType.get("application/octet-stream");

    private final HttpMethod method;
    private final String path;
    private final byte[] body;
    private final List<Param> params = new ArrayList<>();

    public ApiRequest(HttpMethod method, String path) {
        this(method, path, null);
    }

    /** A request whose body is the given bytes (POST_BODY, POST_BODY_JSON). */
    public ApiRequest(HttpMethod method, String path, byte[] body) {
        this.method = method;
        this.path = path;
        this.body = body;
    }

    /** Adds a parameter at its position; a null value is left out. */
    public void addParam(String name, String value, ParamPosition position, boolean required) {
        if (value != null) {
            params.add(new Param(name, new String[]{value}, position, false));
        }
    }

    /** Adds a list parameter: one query pair, form field or header per value (a JSON array in a JSON body); null is left out. */
    public void addParam(String name, String[] values, ParamPosition position, boolean required) {
        if (values != null) {
            params.add(new Param(name, values, position, true));
        }
    }

    /** Sends this request to the scheme and host of the params and returns the answer; a failed exchange throws. */
    public ApiResponse send(OkHttpClient client, HttpClientBuilderParams config) {
        if (config == null || config.host == null) {
            throw new IllegalStateException("API client not initialised with a host");
        }
        String base = config.host.contains("://") ? config.host : config.scheme.name().toLowerCase() + "://" + config.host;
        HttpUrl.Builder url = HttpUrl.get(base).newBuilder();
        for (String segment : path.split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            for (Param p : params) {
                if (p.position == ParamPosition.PATH) {
                    segment = segment.replace("[" + p.name + "]", p.values[0]);
                }
            }
            if (segment.startsWith("[") && segment.endsWith("]")) {
                throw new IllegalArgumentException("no value for path parameter " + segment + " of " + path);
            }
            url.addPathSegment(segment);
        }
        Headers.Builder headers = new Headers.Builder();
        FormBody.Builder form = new FormBody.Builder();
        JsonObject json = new JsonObject();
        boolean hasBodyParams = false;
        for (Param p : params) {
            ParamPosition position = p.position == ParamPosition.BODY && method == HttpMethod.GET ? ParamPosition.QUERY : p.position;
            switch (position) {
                case HEAD:
                    for (String v : p.values) headers.addUnsafeNonAscii(p.name, v);
                    break;
                case QUERY:
                    for (String v : p.values) url.addQueryParameter(p.name, v);
                    break;
                case BODY:
                    hasBodyParams = true;
                    for (String v : p.values) form.add(p.name, v);
                    if (p.list) {
                        JsonArray array = new JsonArray();
                        for (String v : p.values) array.add(v);
                        json.add(p.name, array);
                    } else {
                        json.addProperty(p.name, p.values[0]);
                    }
                    break;
                default:
                    break;
            }
        }
        RequestBody requestBody;
        switch (method) {
            case POST_FORM:
                requestBody = form.build();
                break;
            case POST_BODY:
                requestBody = body != null ? RequestBody.create(OCTET_STREAM, body) : form.build();
                break;
            case POST_BODY_JSON:
                requestBody = RequestBody.create(JSON, body != null ? body
                        : (hasBodyParams ? json.toString() : "{}").getBytes(java.nio.charset.StandardCharsets.UTF_8));
                break;
            default:
                requestBody = null;
                break;
        }
        Request request = new Request.Builder()
                .url(url.build())
                .headers(headers.build())
                .method(requestBody == null ? "GET" : "POST", requestBody)
                .build();
        try (Response response = client.newCall(request).execute()) {
            ResponseBody responseBody = response.body();
            byte[] bytes = responseBody == null ? new byte[0] : responseBody.bytes();
            return new ApiResponse(response.code(), response.message(), response.headers().toMultimap(), bytes);
        } catch (IOException ex) {
            throw new RuntimeException(method + " " + request.url() + " failed: " + ex, ex);
        }
    }

    private static final class Param {
        final String name;
        final String[] values;
        final ParamPosition position;
        final boolean list;

        Param(String name, String[] values, ParamPosition position, boolean list) {
            this.name = name;
            this.values = values;
            this.position = position;
            this.list = list;
        }
    }
}
