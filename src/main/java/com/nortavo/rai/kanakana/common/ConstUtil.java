/*
 * Holds app-wide constants and a global rapid-tap guard: isClickable accepts a click only when
 * more than 500 ms have passed since the last accepted one.
 */
package com.nortavo.rai.kanakana.common;

public class ConstUtil {

    public static final int SELECTION_COUNT = 12; // 選択肢数(暗記パート)
    public static final int SELECTION_COL_COUNT = 5; // 1列に並べる選択肢数

    public static final String DATE_YYYYMMDD_SLASH = "yyyy/MM/dd"; // 日時
    public static final int ANSWER_HEIGHT_MAX = 150; // 暗記パートの選択肢ボタンの高さ(設定用)

    public static final int CONTAIN = 1; // 該当メニューを含む
    public static final int NOT_CONTAIN = 0; // 該当メニューを含まない

    public static final boolean isDebug = false;

    public static final int MAX_ANSWER_COUNT = 99999999; // 最大回答数量

    // 連打禁止チェック
    private static final long UNCLICKABLE_TIME = 500L; // この時間(msec)以内の場合クリック不可
    private static long lastClicked = 0L;

    //
    // クリック可否(前回のクリックから0.5秒経っていればOK)
    //
    public static boolean isClickable(){
        long now = DateUtil.sysDateLong();

        // Only accepted clicks update lastClicked, so rejected taps do not extend the lockout. The
        // first call passes because lastClicked starts at 0.
        if (UNCLICKABLE_TIME < now - lastClicked){
            lastClicked = now;
            return true;
        }else{
            return false;
        }
    }

}
