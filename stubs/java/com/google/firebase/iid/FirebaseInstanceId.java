// Stand-in for Firebase Instance ID (not served here): with no Firebase servers the token is made on
// the device (a random UUID, the same for the life of the process). The task is complete at once;
// its success listeners run on the main thread, as the gms Task posts them there.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private String token;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public synchronized Task<InstanceIdResult> getInstanceId() {
        if (token == null) {
            // Unlike Firebase, which keeps its token across app restarts, each new process gets a
            // fresh one here.
            token = UUID.randomUUID().toString();
        }
        return Tasks.forResult(new InstanceIdResult(token));
    }
}
