/* Stand-in for the Xiaomi push SDK's receiver base: turns the SDK's broadcast into a command message. */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        onReceiveRegisterResult(context, new MiPushCommandMessage(intent.getLongExtra("resultCode", -1),
                intent.getStringExtra("regId"), intent.getStringExtra("reason")));
    }

    public abstract void onReceiveRegisterResult(Context context, MiPushCommandMessage message);
}
