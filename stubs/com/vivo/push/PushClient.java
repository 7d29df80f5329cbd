/*
 * Stand-in for the vivo push SDK and its server: initialize() needs the com.vivo.push.app_id and
 * com.vivo.push.api_key meta-data; turning push on derives the reg id from them and the package,
 * keeps it in the app's preferences and reports state 0 on the main thread.
 */
package com.vivo.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushClient {
    private final Context context;
    private String credentials;

    private PushClient(Context context) {
        this.context = context;
    }

    public static PushClient getInstance(Context context) {
        // Each call gives a new client, unlike the vivo SDK's shared one, so initialize and
        // turnOnPush must use one instance.
        return new PushClient(context);
    }

    public void initialize() throws PackageManager.NameNotFoundException {
        Bundle meta = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        Object appId = meta == null ? null : meta.get("com.vivo.push.app_id");
        String apiKey = meta == null ? null : meta.getString("com.vivo.push.api_key");
        if (appId == null || apiKey == null) {
            throw new IllegalStateException("com.vivo.push.app_id and com.vivo.push.api_key must be set");
        }
        credentials = appId + apiKey;
    }

    private SharedPreferences store() {
        return context.getSharedPreferences("vivo_push", Context.MODE_PRIVATE);
    }

    public String getRegId() {
        return store().getString("regId", null);
    }

    public void turnOnPush(IPushActionListener listener) {
        int state = credentials == null ? 101 : 0;
        if (state == 0) {
            store().edit().putString("regId",
                    UUID.nameUUIDFromBytes((context.getPackageName() + credentials).getBytes()).toString()).commit();
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onStateChanged(state));
    }
}
