/*
 * Base class for one device's push provider. The process keeps at most one chosen instance, in a
 * static field that the Meizu and Xiaomi receivers and the tests read back through instance(). A
 * subclass supplies its channel and its app id, which usually comes from manifest meta-data
 * through getMetaString. register stores the listener; later the subclass's SDK callback passes
 * the vendor token through buildRegistrationId and reports the result to that listener. The public
 * context field must be set before any call that reads meta-data or posts a notification.
 * unsubscribe clears both the remembered id and the static choice.
 */
package app.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

import io.telbetro.TelbeTroListener;

import java.util.Map;

/**
 * A device's push provider: registers with its vendor and reports to the listener that GN's
 * caller handed in.
 */
public abstract class PushProvider {
    /**
     * This field is shared by the whole process. When it is null, the vendor receivers drop the
     * registration result they get.
     */
    private static PushProvider registered;

    public Context context;
    private TelbeTroListener listener;
    private String registrationId;

    public static PushProvider instance() {
        return registered;
    }

    /**
     * Replaces any earlier provider without calling it. Passing null is how unsubscribe and the
     * tests reset the choice.
     */
    public static void registerProvider(PushProvider provider) {
        registered = provider;
    }

    /**
     * Subclasses call this first, so the listener is in place before their SDK can call back.
     */
    public void register(TelbeTroListener listener) {
        this.listener = listener;
    }

    public TelbeTroListener getListener() {
        return listener;
    }

    public void setListener(TelbeTroListener listener) {
        this.listener = listener;
    }

    public abstract PushChannel getChannel();

    public abstract String getAppId();

    public boolean isUnsupported() {
        return false;
    }

    /**
     * The match ignores case, so a Build.MANUFACTURER of "Xiaomi" selects XIAOMI and "vivo"
     * selects VIVO. A subclass whose isUnsupported() returns true counts as available on any
     * brand.
     */
    public boolean isAvailable() {
        return isUnsupported() || getChannel().name().equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Reads the application's meta-data again on every call, so edits made at run time are seen.
     * If the package cannot be found, the result is null.
     */
    private Bundle getMetaData() {
        try {
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String getMetaString(String key) {
        Bundle metaData = getMetaData();
        return metaData == null ? null : metaData.getString(key);
    }

    /**
     * Gives null when the key is missing or when its value is not an Integer, for example a value
     * stored as a string.
     */
    public Integer getMetaInteger(String key) {
        Bundle metaData = getMetaData();
        Object value = metaData == null ? null : metaData.get(key);
        return value instanceof Integer ? (Integer) value : null;
    }

    /**
     * Gives CHANNEL:appId:token, the id reported to the listener, and remembers it for
     * unsubscribe.
     */
    public String buildRegistrationId(String token) {
        // With HUAWEI, app id 100 and token abc, this gives HUAWEI:100:abc. The stored copy is
        // what unsubscribe compares against, so only the latest id it reported can unsubscribe.
        registrationId = getChannel().name() + ":" + getAppId() + ":" + token;
        return registrationId;
    }

    public JSONObject getIntentData(Activity activity) {
        return getLaunchExtras(activity);
    }

    /**
     * Copies every extra of the launching intent as it stands. An intent without extras gives an
     * empty object, not null.
     */
    public JSONObject getLaunchExtras(Activity activity) {
        JSONObject map = new JSONObject();
        Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                map.put(key, extras.get(key));
            }
        }
        return map;
    }

    /**
     * Posts a notification with json's title and content; tapping it opens the launch activity
     * with json's entries as extras.
     */
    public void createLocalNotification(JSONObject json) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        for (Map.Entry<String, Object> entry : json.entrySet()) {
            // Every value is stored as a string extra, so the JSON number 7 arrives as "7".
            intent.putExtra(entry.getKey(), String.valueOf(entry.getValue()));
        }
        // The current time in milliseconds, cut to int, serves as both the notification id and the
        // PendingIntent request code. Notifications posted in different milliseconds therefore
        // keep separate intents under FLAG_UPDATE_CURRENT.
        int id = (int) System.currentTimeMillis();
        PendingIntent tap = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // The platform accepts creating a channel again with an id that already exists, so this
        // runs before every notification.
        manager.createNotificationChannel(new NotificationChannel("push", "Push", NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(id, new Notification.Builder(context, "push")
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(json.getString("title"))
                .setContentText(json.getString("content"))
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build());
    }

    /**
     * Drops the registration when pushId is the id this provider last reported, so the next
     * GN.register probes the providers again.
     */
    public void unsubscribe(String pushId) {
        // A null pushId, or an id from an earlier registration or another provider, leaves
        // everything in place.
        if (pushId != null && pushId.equals(registrationId)) {
            registrationId = null;
            registerProvider(null);
        }
    }
}
