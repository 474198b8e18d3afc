package com.mqcheerbylldrvivo;

import android.app.Activity;

/** Stand-in for the game SDK that loads the plug-in (the host we don't have). */
public class Sdk {
    private static final Sdk instance = new Sdk();
    private Activity activity;

    public static Sdk getInstance() {
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }

    /** The SDK's part: the game's activity. */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
