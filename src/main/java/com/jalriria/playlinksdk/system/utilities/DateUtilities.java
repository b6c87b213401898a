/*
 * Formats dates as the timestamps sent to BI.
 */
package com.jalriria.playlinksdk.system.utilities;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtilities {
    /**
     * ISO 8601 in UTC with milliseconds, e.g. 2024-05-01T10:00:00.000Z.
     */
    public static String convertToBiTimeStamp(Date date) {
        // Builds a new formatter on each call because SimpleDateFormat is not thread-safe;
        // Locale.US keeps the digits ASCII.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        // UTC makes the literal Z suffix correct.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
