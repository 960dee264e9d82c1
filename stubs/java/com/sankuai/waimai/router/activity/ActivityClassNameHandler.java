// Stand-in for WMRouter's activity handler (not served by Maven Central): starts the Activity a URI is registered to.
package com.sankuai.waimai.router.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sankuai.waimai.router.core.Debugger;
import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriHandler;
import com.sankuai.waimai.router.core.UriRequest;
import com.sankuai.waimai.router.core.UriResult;

/**
 * Starts the named Activity with the request's URI as data, its extras bundle and its flags;
 * from a context that is not an Activity the page opens in a new task. Completes with 200, or 404
 * when the Activity is not found and 500 on any other failure.
 */
public class ActivityClassNameHandler extends UriHandler {
    public static final String FIELD_INTENT_EXTRA = "com.sankuai.waimai.router.activity.intent_extra";
    public static final String FIELD_START_ACTIVITY_FLAGS = "com.sankuai.waimai.router.activity.flags";

    private final String className;

    public ActivityClassNameHandler(String className) {
        this.className = className;
    }

    @Override
    protected boolean shouldHandle(UriRequest request) {
        return true;
    }

    @Override
    protected void handleInternal(UriRequest request, UriCallback callback) {
        Context context = request.getContext();
        Intent intent = new Intent().setClassName(context, className).setData(request.getUri());
        Bundle extras = request.getField(Bundle.class, FIELD_INTENT_EXTRA);
        if (extras != null) {
            intent.putExtras(extras);
        }
        Integer flags = request.getField(Integer.class, FIELD_START_ACTIVITY_FLAGS);
        if (flags != null) {
            intent.setFlags(flags);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // This is always a plain startActivity, so no result ever comes back. WMRouter's
            // launcher also honours request codes, options and transition animations, and none of
            // these fields are read here.
            context.startActivity(intent);
            callback.onComplete(UriResult.CODE_SUCCESS);
        } catch (ActivityNotFoundException e) {
            Debugger.e(e);
            callback.onComplete(UriResult.CODE_NOT_FOUND);
        } catch (RuntimeException e) {
            Debugger.e(e);
            callback.onComplete(UriResult.CODE_ERROR);
        }
    }
}
