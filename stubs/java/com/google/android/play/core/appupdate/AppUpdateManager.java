// Stand-in for Google Play Core's in-app update manager (not served here): there is no Play Store, so
// the store answers "no update available" (availability 1, install status 0). Only a test's call to
// setStoreStateForTest makes an update available (2) or downloaded (11); tests set it back to (1, 0).
// Each manager starts from that answer. An accepted update flow downloads at once (listeners hear 11)
// and completeUpdate installs it (listeners hear 4); listeners are called on the main thread.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

import java.util.ArrayList;
import java.util.List;

public class AppUpdateManager {
    private static int storeAvailability = 1;
    private static int storeInstallStatus = 0;

    private final List<InstallStateUpdatedListener> listeners = new ArrayList<>();
    private int updateAvailability = storeAvailability;
    private int installStatus = storeInstallStatus;

    AppUpdateManager() {
    }

    /** For tests only: what the store answers to managers created from now on. */
    public static void setStoreStateForTest(int updateAvailability, int installStatus) {
        storeAvailability = updateAvailability;
        storeInstallStatus = installStatus;
    }

    public void registerListener(InstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(InstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return Tasks.forResult(new AppUpdateInfo(updateAvailability, installStatus));
    }

    public boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, int appUpdateType, Activity activity,
                                            int requestCode) throws IntentSender.SendIntentException {
        if (!appUpdateInfo.isUpdateTypeAllowed(appUpdateType)) {
            return false;
        }
        // Unlike Play, no update dialog opens and no result reaches the activity, so activity and
        // requestCode are ignored; the status jumps to downloaded (11) with no download progress,
        // even for an immediate update.
        setInstallStatus(11);
        return true;
    }

    public Task<Void> completeUpdate() {
        if (installStatus != 11) {
            return Tasks.forException(new IllegalStateException("No downloaded update to install"));
        }
        updateAvailability = 1;
        // Play restarts the app to install the update; here the process keeps running and only the
        // status changes.
        setInstallStatus(4);
        return Tasks.forResult(null);
    }

    private void setInstallStatus(int status) {
        installStatus = status;
        final InstallState state = new InstallState(status);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (InstallStateUpdatedListener listener : new ArrayList<>(listeners)) {
                    listener.onStateUpdate(state);
                }
            }
        });
    }
}
