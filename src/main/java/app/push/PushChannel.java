package app.push;

/**
 * A push provider's channel; a vendor's name matches the Build.MANUFACTURER of its phones.
 */
public enum PushChannel {
    /**
     * Names are compared with Build.MANUFACTURER ignoring case, and start every registration id.
     */
    OPPO, XIAOMI, HUAWEI, FCM, VIVO, MEIZU, GETUI, OTHER
}
