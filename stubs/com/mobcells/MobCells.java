package com.mobcells;

import android.app.Activity;

/**
 * Stand-in for the MobCells ad SDK: a forced HView is reported closed (10000) at once, showing
 * nothing; an unforced one is reported not shown (10001).
 */
public class MobCells {
    public static void showHView(Activity activity, boolean force, HViewListener listener) {
        listener.onFinish(force ? 10000 : 10001);
    }
}
