/*
 * Registers with Firebase Cloud Messaging. register initializes the default Firebase app with the
 * manifest app id, then asks for a token. When that task completes, it reports
 * CHANNEL:appId:token, or code 500, to the listener. Unlike the base class, availability here
 * depends on whether Play services is installed, not on the brand.
 */
package app.push.provider.fcm;

import android.content.pm.PackageManager;

import app.push.PushChannel;
import app.push.PushProvider;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.messaging.FirebaseMessaging;

import io.telbetro.TelbeTroListener;

public class FcmPushProvider extends PushProvider {

    @Override
    public void register(TelbeTroListener listener) {
        super.register(listener);
        FirebaseApp.initializeApp(context, new FirebaseOptions.Builder().setApplicationId(getAppId()).build());
        // The listener runs when the task completes, which is after register has returned.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                getListener().onRegisterSuccess(buildRegistrationId(task.getResult()));
            } else {
                getListener().onRegisterFailed(500, "FCM Push registration failed, please check your Firebase configuration.");
            }
        });
    }

    /**
     * Available on any brand that has Google Play services installed.
     */
    @Override
    public boolean isAvailable() {
        // Any installed package named com.google.android.gms counts. The manufacturer is not
        // checked, so a Xiaomi phone with Play services also reports FCM as available.
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public PushChannel getChannel() {
        return PushChannel.FCM;
    }

    @Override
    public String getAppId() {
        String appId = getMetaString("io.telbetro.fcm.app_id");
        // Android stores a purely numeric meta-data value as an Integer, which getMetaString
        // returns as null. A value with one leading extra character stays a string, and here that
        // first character is dropped: "A123" gives "123".
        return appId.substring(1);
    }
}
