/*
 * Registers with the Meizu push service through PushManager, using an app key and an app id read
 * with getMetaString, and reports the MEIZU channel.
 */
package app.push.meizu;

import app.push.PushChannel;
import app.push.PushProvider;

import com.meizu.cloud.pushsdk.PushManager;

import io.telbetro.TelbeTroListener;

public class MeizuPushProvider extends PushProvider {

    @Override
    public void register(TelbeTroListener listener) {
        super.register(listener);
        String appKey = getMetaString("io.telbetro.meizu.app_key");
        PushManager.register(context, getAppId(), appKey);
    }


    @Override
    public PushChannel getChannel() {
        return PushChannel.MEIZU;
    }

    @Override
    public String getAppId() {
        String appId = getMetaString("io.telbetro.meizu.app_id");
        // Drops the first character of the stored meta value, and register passes what is left.
        return appId.substring(1);
    }
}
