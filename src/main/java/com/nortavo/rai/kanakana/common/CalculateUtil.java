/*
 * Small numeric helpers: the length of an x/y offset and the whole-day gap between two dates.
 */
package com.nortavo.rai.kanakana.common;

import java.util.Date;

public class CalculateUtil {

    /**
     * ルート(x^2+y^2) を計算する(0は1として扱う)
     * @param x X方向の差
     * @param y Y方向の差
     * @return 距離
     */
    public static double getRootDistance(int x, int y) {
        // Zero is raised to 1, so (0, 3) gives sqrt(1 + 9) ≈ 3.16 rather than 3.
        x = (x == 0 ) ? 1 : Math.abs(x);
        y = (y == 0 ) ? 1 : Math.abs(y);

        return Math.sqrt(x * x + y * y);
    }

    public static int getDateDifDays(Date today, Date past) {
        long nowTime = today.getTime();
        long pastTime = past.getTime();

        // 86400000 ms is one day, and the division truncates, so a 36-hour gap gives 1.
        return (int) ((nowTime - pastTime) / 86400000);
    }
}
