// Stand-in for WMRouter's UriRequest (not served by Maven Central): a URI to route, its context and named fields.
package com.sankuai.waimai.router.core;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;

public class UriRequest {
    private final Context context;
    private final Uri uri;
    private final HashMap<String, Object> fields = new HashMap<>();

    public UriRequest(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    public UriRequest(Context context, String uri) {
        this(context, uri == null ? null : Uri.parse(uri));
    }

    public Context getContext() {
        return context;
    }

    public Uri getUri() {
        return uri;
    }

    /** The field under key if it is of the given type, else null. */
    public synchronized <T> T getField(Class<T> type, String key) {
        Object value = fields.get(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }

    public String getStringField(String key, String defaultValue) {
        String value = getField(String.class, key);
        return value != null ? value : defaultValue;
    }

    /** The String field under key, or null: getStringField(key, null). */
    public String getStringField(String key) {
        return getStringField(key, null);
    }

    /** Puts a field; a null value removes it. */
    public synchronized UriRequest putField(String key, Object value) {
        if (value == null) {
            fields.remove(key);
        } else {
            fields.put(key, value);
        }
        return this;
    }

    @Override
    public String toString() {
        return String.valueOf(uri);
    }
}
