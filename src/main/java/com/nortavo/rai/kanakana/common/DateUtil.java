/*
 * Reads the system clock and returns the current time as a Date or as epoch milliseconds.
 */
package com.nortavo.rai.kanakana.common;

import java.util.Date;

public class DateUtil {

    public static Date sysDate(){
        return new Date(System.currentTimeMillis());
    }

    public static long sysDateLong(){
        return System.currentTimeMillis();
    }

}
