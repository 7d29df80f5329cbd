/*
 * Stand-in for the Meizu push SDK and its server: the push id is derived from the app id, key and
 * package, and the status goes to the app's receiver for com.meizu.flyme.push.intent.MESSAGE.
 */
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {
    public static void register(Context context, String appId, String appKey) {
        Intent status = new Intent(MzPushMessageReceiver.ACTION).setPackage(context.getPackageName());
        if (appId == null || appId.isEmpty() || appKey == null || appKey.isEmpty()) {
            status.putExtra("code", "400").putExtra("message", "app id or app key is empty");
        } else {
            status.putExtra("code", "200").putExtra("message", "success").putExtra("pushId",
                    UUID.nameUUIDFromBytes((context.getPackageName() + appId + appKey).getBytes()).toString());
        }
        context.sendBroadcast(status);
    }
}
