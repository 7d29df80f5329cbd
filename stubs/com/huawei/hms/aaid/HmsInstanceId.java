/*
 * Stand-in for Huawei's push kit and its server: getToken blocks like the real one (never on the
 * main thread) and derives the token from the app id, scope and package.
 */
package com.huawei.hms.aaid;

import android.content.Context;
import android.os.Looper;

import com.huawei.hms.common.ApiException;

import java.util.UUID;

public class HmsInstanceId {
    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context;
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) throws ApiException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new ApiException(907122030);
        }
        if (appId == null || appId.isEmpty() || !"HCM".equals(scope)) {
            throw new ApiException(907135000);
        }
        return UUID.nameUUIDFromBytes((context.getPackageName() + appId + scope).getBytes()).toString();
    }
}
