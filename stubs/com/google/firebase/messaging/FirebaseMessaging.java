/*
 * Stand-in for Firebase Cloud Messaging and its server: the token is derived from the default
 * app's application id and package; without an application id the task fails.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseMessaging {
    private final FirebaseApp app;

    private FirebaseMessaging(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseMessaging getInstance() {
        return new FirebaseMessaging(FirebaseApp.getInstance());
    }

    public Task<String> getToken() {
        String appId = app.getOptions().getApplicationId();
        if (appId == null || appId.isEmpty()) {
            return new Task<>(null, new IllegalArgumentException("application id is empty"));
        }
        String seed = app.getApplicationContext().getPackageName() + appId;
        // A name-based UUID here; real tokens come from Firebase's servers.
        return new Task<>(UUID.nameUUIDFromBytes(seed.getBytes()).toString(), null);
    }
}
