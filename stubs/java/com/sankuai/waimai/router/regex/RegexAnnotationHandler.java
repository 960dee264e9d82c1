// Stand-in for WMRouter's RegexAnnotationHandler (not served by Maven Central): routes URIs that match registered regexes.
package com.sankuai.waimai.router.regex;

import android.app.Activity;

import com.sankuai.waimai.router.activity.ActivityClassNameHandler;
import com.sankuai.waimai.router.core.ChainedHandler;
import com.sankuai.waimai.router.core.Debugger;
import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriHandler;
import com.sankuai.waimai.router.core.UriRequest;
import com.sankuai.waimai.router.service.ServiceLoader;

import java.util.regex.Pattern;

/**
 * On first use, every IRegexAnnotationInit known to the ServiceLoader registers its routes here.
 * A request goes to the first route, by priority, whose regex matches the whole URI.
 */
public class RegexAnnotationHandler extends ChainedHandler {
    private boolean initDone;

    public synchronized void lazyInit() {
        if (initDone) {
            return;
        }
        initDone = true;
        for (IRegexAnnotationInit init : ServiceLoader.load(IRegexAnnotationInit.class).getAll()) {
            init.init(this);
        }
    }

    /**
     * Registers a route. The target is an Activity class name or class, a UriHandler
     * class or a UriHandler. Every request here comes from inside the app, so exported, which only
     * matters for links from other apps, is not checked.
     */
    public void register(String regex, Object target, boolean exported, int priority) {
        final UriHandler handler = toHandler(target);
        if (handler == null) {
            Debugger.w("regex " + regex + ": cannot route to " + target);
            return;
        }
        final Pattern pattern = Pattern.compile(regex);
        addChildHandler(new UriHandler() {
            @Override
            protected boolean shouldHandle(UriRequest request) {
                return pattern.matcher(request.getUri().toString()).matches();
            }

            @Override
            protected void handleInternal(UriRequest request, UriCallback callback) {
                handler.handle(request, callback);
            }
        }, priority);
    }

    @Override
    public void handle(UriRequest request, UriCallback callback) {
        lazyInit();
        super.handle(request, callback);
    }

    private static UriHandler toHandler(Object target) {
        if (target instanceof UriHandler) {
            return (UriHandler) target;
        }
        if (target instanceof String) {
            return new ActivityClassNameHandler((String) target);
        }
        if (target instanceof Class) {
            Class<?> type = (Class<?>) target;
            if (Activity.class.isAssignableFrom(type)) {
                return new ActivityClassNameHandler(type.getName());
            }
            if (UriHandler.class.isAssignableFrom(type)) {
                try {
                    return (UriHandler) type.newInstance();
                } catch (Exception e) {
                    Debugger.e(e);
                }
            }
        }
        return null;
    }
}
