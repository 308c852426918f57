/*
 * Reads and writes one first-launch flag in the private "baselib" preferences. getFirst returns
 * true until saveIsFirst(false) has been stored.
 */
package com.dalbetra.baselib.util;

import android.content.Context;
import android.content.SharedPreferences;

// first-launch flag: true until agreed
public class SpUtils {
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("baselib", Context.MODE_PRIVATE);
    }

    public static boolean getFirst(Context context) { return sp(context).getBoolean("is_first", true); }

    public static void saveIsFirst(boolean isFirst, Context context) {
        // apply writes to disk in the background, but getFirst sees the new value at once.
        sp(context).edit().putBoolean("is_first", isFirst).apply();
    }
}
