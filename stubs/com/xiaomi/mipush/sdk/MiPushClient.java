/*
 * Stand-in for the Xiaomi push client and its server: the reg id is derived from the app id, key
 * and package, and the result goes to the app's receiver for com.xiaomi.mipush.RECEIVE_MESSAGE.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
        context.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE")
                .setPackage(context.getPackageName())
                .putExtra("resultCode", 0L)
                .putExtra("regId", UUID.nameUUIDFromBytes((context.getPackageName() + appId + appKey).getBytes()).toString()));
    }
}
