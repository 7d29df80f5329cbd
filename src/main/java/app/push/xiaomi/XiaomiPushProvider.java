/*
 * Registers with the Xiaomi push service through MiPushClient after checking the app id and key.
 * It also builds a launch payload from a message the launching intent may carry. Registration
 * fails with code 400 when either value is blank, too long or not all digits. getLaunchExtras
 * turns the message id, title and description into a fastjson object and lays the message's JSON
 * content over it.
 */
package app.push.xiaomi;

import android.app.Activity;
import android.content.Intent;

import app.push.PushChannel;
import app.push.PushProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import io.telbetro.TelbeTroListener;

import java.util.regex.Pattern;

public class XiaomiPushProvider extends PushProvider {

    @Override
    public void register(TelbeTroListener listener) {
        super.register(listener);
        String appId = getAppId();
        // Like getAppId, this drops the first character of the meta value before validation, so
        // the blank, length and digit checks apply to the remaining text.
        String appKey = getMetaString("io.telbetro.xiaomi.app_key").substring(1);

        if ((appId.trim().length() == 0) || (appKey.trim().length() == 0)) {
            listener.onRegisterFailed(400, "XiaoMi Push registration failed, please check your XiaoMi Appid and Appkey configuration.");
            return;
        }
        // 验证小米推送AppId和AppKey是否全是数字，并且长度不能超出限制
        Pattern pattern = Pattern.compile("[0-9]*");
        // The length limits use trimmed text, but the pattern tests the untrimmed value. For
        // example, the key "12345 " passes the length check at 5 characters but fails the pattern
        // because of the trailing space.
        if (appId.trim().length() > 19 || appKey.trim().length() > 13 || !pattern.matcher(appId).matches() || !pattern.matcher(appKey).matches()) {
            listener.onRegisterFailed(400, "XiaoMi Push registration failed, please check your XiaoMi Appid and Appkey configuration.");
            return;
        }
        MiPushClient.registerPush(context, appId, appKey);
    }

    @Override
    public PushChannel getChannel() {
        return PushChannel.XIAOMI;
    }


    @Override
    public JSONObject getLaunchExtras(Activity activity) {
        Intent intent = activity.getIntent();
        JSONObject map = new JSONObject();
        // If the intent carries no serialized extra under key_message, an empty object is
        // returned.
        MiPushMessage miMessage = (MiPushMessage) intent.getSerializableExtra("key_message");
        if (miMessage != null) {
            map.put("messageId", miMessage.getMessageId());
            map.put("title", miMessage.getTitle());
            map.put("content", miMessage.getDescription());
            JSONObject extra = null;
            try {
                // Payload fields are merged over messageId, title and content, so a payload key
                // with the same name replaces them. A non-object payload is skipped like invalid JSON.
                extra = (JSONObject) JSON.parse(miMessage.getContent());
            }catch (JSONException | ClassCastException e) {
            }
            if (extra != null) {
                map.putAll(extra);
            }
        }
        return map;
    }

    @Override
    public String getAppId() {
        String appId = getMetaString("io.telbetro.xiaomi.app_id");
        return appId.substring(1);
    }
}
