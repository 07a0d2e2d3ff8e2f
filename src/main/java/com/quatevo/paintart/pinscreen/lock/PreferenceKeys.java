/*
 * Holds the shared-preferences file name where the saved PIN is stored.
 */
package com.quatevo.paintart.pinscreen.lock;

public abstract class PreferenceKeys {

    public static String preferenceName = "sharePreference";
}
