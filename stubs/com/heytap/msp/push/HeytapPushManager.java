/*
 * Stand-in for the OPPO (HeyTap) push SDK and its server: the register id is derived from the
 * app key, secret and package, and comes back on the main thread through the callback.
 */
package com.heytap.msp.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public class HeytapPushManager {
    private static boolean initialized;

    public static void init(Context context, boolean debug) {
        initialized = true;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        boolean ready = initialized;
        String id = UUID.nameUUIDFromBytes((context.getPackageName() + appKey + appSecret).getBytes()).toString();
        new Handler(Looper.getMainLooper()).post(() -> callback.onRegister(ready ? 0 : -1, ready ? id : null));
    }

    /** The phone's own dialog asks the user; nothing to do without one. */
    public static void requestNotificationPermission() {
    }
}
