/*
 * Stand-in for the Getui push SDK and its server: the client id is derived from the app id and
 * package, and comes back on the main thread.
 */
package com.igexin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String appId, IClientIdCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (appId == null || appId.isEmpty()) {
            main.post(() -> callback.onError(400, "app id is empty"));
            return;
        }
        String clientId = UUID.nameUUIDFromBytes((context.getPackageName() + appId).getBytes()).toString();
        main.post(() -> callback.onReceiveClientId(clientId));
    }
}
