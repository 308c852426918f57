// Small stand-in for com.xuexiang.xutil (not the library), used because no registry serves it.
package com.xuexiang.xutil.data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    public static final ThreadLocal<SimpleDateFormat> yyyyMMdd =
            ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd"));

    /** Epoch ms of the text read with the format, -1 when it does not parse. */
    public static long string2Millis(String time, SimpleDateFormat format) {
        try {
            return format.parse(time).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    public static String date2String(Date date, SimpleDateFormat format) {
        return format.format(date);
    }
}
