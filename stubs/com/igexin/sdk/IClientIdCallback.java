/* Stand-in for Getui's client id callback. */
package com.igexin.sdk;

public interface IClientIdCallback {
    void onReceiveClientId(String clientId);

    void onError(int code, String message);
}
