// Stand-in for Google Play Core's in-app update (not served here): what the store answers about an
// update. Availability: 1 none, 2 available, 3 developer-triggered update in progress. Install status:
// 0 unknown, 4 installed, 11 downloaded. Update types: 0 flexible, 1 immediate.
package com.google.android.play.core.appupdate;

public final class AppUpdateInfo {
    private final int updateAvailability;
    private final int installStatus;

    AppUpdateInfo(int updateAvailability, int installStatus) {
        this.updateAvailability = updateAvailability;
        this.installStatus = installStatus;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    public int installStatus() {
        return installStatus;
    }

    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return (appUpdateType == 0 || appUpdateType == 1)
                && (updateAvailability == 2 || updateAvailability == 3);
    }
}
