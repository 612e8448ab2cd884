package com.mobcells;

import android.content.Context;

/**
 * Stand-in for the MobCells remote config: there is no config server, so every key takes its
 * default, and the HView rotation counts are small fixed numbers.
 */
public class CellsMsg {
    public static String getConfig(Context context, String key, String defaultValue) {
        return defaultValue;
    }

    public static int getNumBeforeHView() {
        return 2;
    }

    public static int getNumAfterHView() {
        return 2;
    }
}
