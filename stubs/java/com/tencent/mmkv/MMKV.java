// Stand-in for Tencent MMKV (com.tencent:mmkv): the served AAR keeps its store in a native library
// built for Android devices only, which the JVM cannot load. Each store here is the application's
// SharedPreferences file of the same name, with just the members the app calls.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    private static Context context;
    private final SharedPreferences store;

    private MMKV(SharedPreferences store) {
        this.store = store;
    }

    /** Remembers the application; returns the folder that holds the stores. */
    public static String initialize(Context context) {
        MMKV.context = context.getApplicationContext();
        return MMKV.context.getFilesDir().getParent() + "/shared_prefs";
    }

    public static MMKV mmkvWithID(String mmapID) {
        if (context == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return new MMKV(context.getSharedPreferences(mmapID, Context.MODE_PRIVATE));
    }

    public boolean encode(String key, String value) {
        return store.edit().putString(key, value).commit();
    }

    public String decodeString(String key) {
        return store.getString(key, null);
    }

    public String[] allKeys() {
        return store.getAll().keySet().toArray(new String[0]);
    }

    /**
     * The library returns the MMKV itself, while here a SharedPreferences editor comes back
     * already applied, so later edits on it need their own commit or apply.
     */
    public SharedPreferences.Editor remove(String key) {
        SharedPreferences.Editor editor = store.edit().remove(key);
        editor.apply();
        return editor;
    }
}
