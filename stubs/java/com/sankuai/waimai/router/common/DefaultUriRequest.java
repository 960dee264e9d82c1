// Stand-in for WMRouter's DefaultUriRequest (not served by Maven Central): a request that opens a page with extras and flags.
package com.sankuai.waimai.router.common;

import android.content.Context;
import android.os.Bundle;

import com.sankuai.waimai.router.activity.ActivityClassNameHandler;
import com.sankuai.waimai.router.core.UriRequest;

public class DefaultUriRequest extends UriRequest {

    public DefaultUriRequest(Context context, String uri) {
        super(context, uri);
    }

    /** Adds the extras to the bundle that the page's Intent receives. */
    public DefaultUriRequest putExtras(Bundle extras) {
        if (extras != null) {
            Bundle bundle = getField(Bundle.class, ActivityClassNameHandler.FIELD_INTENT_EXTRA);
            if (bundle == null) {
                bundle = new Bundle();
                putField(ActivityClassNameHandler.FIELD_INTENT_EXTRA, bundle);
            }
            bundle.putAll(extras);
        }
        return this;
    }

    /** Sets the Intent flags the page is started with. */
    public DefaultUriRequest setIntentFlags(int flags) {
        putField(ActivityClassNameHandler.FIELD_START_ACTIVITY_FLAGS, flags);
        return this;
    }
}
