/*
 * Picks one push provider from a fixed, ordered list and forwards calls to it. register scans the
 * list in order, gives each provider the context, and registers the first whose isAvailable is
 * true as the shared PushProvider.instance(); later register calls only replace its listener.
 * unsubscribe and createLocalNotification call that instance directly, so one must already be set,
 * while getIntentData returns an empty JSONObject when none is.
 */
package io.telbetro;

import android.app.Activity;
import android.content.Context;

import app.push.oppo.OppoPushProvider;
import app.push.vivo.VivoPushProvider;
import app.push.meizu.MeizuPushProvider;
import app.push.other.UnsupportedPushProvider;
import app.push.xiaomi.XiaomiPushProvider;
import app.push.provider.huawei.HuaweiPushProvider;
import app.push.provider.fcm.FcmPushProvider;
import app.push.provider.getui.GetuiPushProvider;

import app.push.PushProvider;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GN {
    /**
     * List order is priority: an earlier available provider wins over any later one.
     */
    private static List<PushProvider> handlers = new ArrayList<PushProvider>();
    static {
        handlers.add(new OppoPushProvider());
        handlers.add(new XiaomiPushProvider());
        handlers.add(new HuaweiPushProvider());
        handlers.add(new FcmPushProvider());
        handlers.add(new VivoPushProvider());
        handlers.add(new MeizuPushProvider());
        handlers.add(new GetuiPushProvider());
        handlers.add(new UnsupportedPushProvider());
    }

    public static void unsubscribe(String pushId){
        PushProvider.instance().unsubscribe(pushId);
    }

    public static void createLocalNotification(JSONObject jsonObject) {
        PushProvider.instance().createLocalNotification(jsonObject);
    }

    public static JSONObject getIntentData(Activity activity){
        return PushProvider.instance() == null ? new JSONObject() : PushProvider.instance().getIntentData(activity);
    }

    public static void register(Context context, TelbeTroListener listener) {
        PushProvider instance = PushProvider.instance();
        // If no provider is available, nothing is set and the next call scans again.
        if (instance == null) {
            // Use the first provider that reports itself available on this device
            for (PushProvider pushHandler : handlers) {
                // Set before isAvailable so the check can use it.
                pushHandler.context = context;
                if (pushHandler.isAvailable()) {
                    PushProvider.registerProvider(pushHandler);
                    pushHandler.setListener(listener);
                    pushHandler.register(listener);
                    return;
                }
            }
        }else {
            instance.setListener(listener);
        }
    }
}
