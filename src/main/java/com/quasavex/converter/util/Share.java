package com.quasavex.converter.util;

import android.os.Environment;

/**
 * Output settings shared by the dialogs and the main screen, and the checks on what the user
 * types before a conversion.
 */
public class Share {
    /**
     * The characters a file name can't hold; tags are kept free of them too.
     */
    private static final String INVALID_CHARS = "\\/:*?\"<>|";

    /**
     * Read when the class loads, at the app's start: without a mounted SD card only state 1
     * (same folder as the video) can be used.
     */
    public static boolean OUTPUT_FOURCE_SAME_AS_VIDEO =
            !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());

    public static String ORITINAL_DEFAULT_OUTPUT_FORLDER =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath();

    /**
     * 0: the default output folder, 1: the same folder as the video.
     */
    public static int sOutputPathStats = 0;
    public static String sCurrentDefaultPath = ORITINAL_DEFAULT_OUTPUT_FORLDER;

    public static boolean isValidFileName(String name) {
        return name.length() > 0 && isValidString(name);
    }

    /**
     * An empty text is valid: a tag may be left blank.
     */
    public static boolean isValidString(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (INVALID_CHARS.indexOf(text.charAt(i)) >= 0) {
                return false;
            }
        }
        return true;
    }
}
