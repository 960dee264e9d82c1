// Stand-in for Getui push (a service not rebuilt here): no connection and no client id; deliverPayload hands a pushed payload to the app's GTIntentService.
package com.igexin.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.igexin.sdk.message.GTTransmitMessage;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    public void checkManifest(Context context) {
    }

    /** No push service runs here, so there is no client id. */
    public String getClientid(Context context) {
        return null;
    }

    /**
     * Hands a pass-through message, as the push server would send it, to the GTIntentService
     * subclass that the app's manifest declares: a new instance of it, running on the app's
     * context, gets onReceiveMessageData(context, message) on the calling thread.
     */
    public static void deliverPayload(Context context, byte[] payload) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        GTIntentService service = newIntentService(app);
        service.attach(app);
        service.onReceiveMessageData(app, new GTTransmitMessage(payload));
    }

    private static GTIntentService newIntentService(Context context) {
        try {
            ServiceInfo[] services = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
            if (services != null) {
                for (ServiceInfo info : services) {
                    Class<?> cls;
                    try {
                        cls = Class.forName(info.name, false, context.getClassLoader());
                    } catch (ClassNotFoundException e) {
                        continue;
                    }
                    if (GTIntentService.class.isAssignableFrom(cls)) {
                        return (GTIntentService) cls.newInstance();
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
            throw new IllegalStateException("cannot start the GTIntentService", e);
        }
        throw new IllegalStateException("no GTIntentService subclass declared as a <service> in the manifest");
    }
}
