package com.quanetor.balancecheck.utils;

import android.app.Activity;

/**
 * Opens the screen's preference store, as the sibling tab activities do with
 * new PreferenceHelper(this) at the same point of onCreate.
 */
public class ActivitySetup {

    /**
     * The helper is created and dropped at once, so only its constructor's own work has any
     * effect.
     */
    public ActivitySetup(Activity activity) {
        new PreferenceHelper(activity);
    }
}
