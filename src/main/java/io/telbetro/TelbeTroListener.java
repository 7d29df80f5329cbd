package io.telbetro;

/**
 * Handed in by GN's caller; receives the outcome of a push registration.
 */
public interface TelbeTroListener {
    /**
     * May run off the main thread; Huawei reports from its own worker.
     */
    void onRegisterSuccess(String registrationId);

    void onRegisterFailed(int code, String message);
}
