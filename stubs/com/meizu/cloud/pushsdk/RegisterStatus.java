/* Stand-in for the Meizu push SDK's registration status. */
package com.meizu.cloud.pushsdk;

public class RegisterStatus {
    private final String code;
    private final String message;
    private final String pushId;

    RegisterStatus(String code, String message, String pushId) {
        this.code = code;
        this.message = message;
        this.pushId = pushId;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getPushId() {
        return pushId;
    }
}
