// Stand-in for Getui push (a service not rebuilt here): no connection; initialize gives the app's GTIntentService this install's client id, and deliverPayload hands it a pushed payload.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private String clientId;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registers as the push service does: the install's client id (made once, kept in the app's
     * "getui" preferences) goes to the app's GTIntentService by onReceiveClientId, on the calling thread.
     */
    public void initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences prefs = app.getSharedPreferences("getui", Context.MODE_PRIVATE);
        if (!prefs.contains("cid")) {
            // The Getui server assigns the client id, but here it is a random UUID made on the
            // device, with its dashes removed to leave 32 hex characters.
            prefs.edit().putString("cid", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        clientId = prefs.getString("cid", null);
        // Reflection builds this instance rather than Android, so onCreate never runs on it and it
        // serves only this call. Getui calls back from inside the service that Android runs.
        GTIntentService service = newIntentService(app);
        service.attach(app);
        service.onReceiveClientId(app, clientId);
    }

    public void checkManifest(Context context) {
    }

    /** The client id once initialize has registered, else null. */
    public String getClientid(Context context) {
        return clientId;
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
