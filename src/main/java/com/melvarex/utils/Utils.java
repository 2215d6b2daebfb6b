/*
 * Static helpers for null-or-empty string checks and for turning a position and duration into a
 * whole-number percentage.
 */
package com.melvarex.utils;

public class Utils {

    public static boolean isEmptyString(String string) {
        return string == null || string.isEmpty();
    }

    /**
     * @return position as a percentage of duration, 0 while the duration is not known yet.
     */
    public static int getProgressFromDuration(int position, int duration) {
        if (duration <= 0)
            return 0;
        // The long multiply avoids int overflow; 10000 of 60000 ms gives 16, truncated toward
        // zero.
        return (int) (100L * position / duration);
    }
}
