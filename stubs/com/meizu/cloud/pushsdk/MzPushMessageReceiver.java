/* Stand-in for the Meizu push SDK's receiver base: turns the SDK's broadcast into a status. */
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class MzPushMessageReceiver extends BroadcastReceiver {
    static final String ACTION = "com.meizu.flyme.push.intent.MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        onRegisterStatus(context, new RegisterStatus(intent.getStringExtra("code"),
                intent.getStringExtra("message"), intent.getStringExtra("pushId")));
    }

    public abstract void onRegisterStatus(Context context, RegisterStatus status);
}
