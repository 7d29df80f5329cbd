/* Stand-in for the Xiaomi push SDK's command result. */
package com.xiaomi.mipush.sdk;

import java.util.Collections;
import java.util.List;

public class MiPushCommandMessage {
    private final long resultCode;
    private final List<String> arguments;
    private final String reason;

    MiPushCommandMessage(long resultCode, String regId, String reason) {
        this.resultCode = resultCode;
        this.arguments = Collections.singletonList(regId);
        this.reason = reason;
    }

    public long getResultCode() {
        return resultCode;
    }

    public List<String> getCommandArguments() {
        return arguments;
    }

    public String getReason() {
        return reason;
    }
}
