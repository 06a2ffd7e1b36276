/*
 * String helpers for checking digits, parsing numbers that may contain commas, joining arrays and
 * fixed-width left padding. toInt and toLong return 0 for empty or non-digit input.
 */
package com.nortavo.rai.kanakana.common;

public class StringUtil {

    // 数値に対するカンマ処理用
    public static final String COMMA = ",";
    /**
     * 数値かのチェック
     *
     * @param str 対象文字列
     * @return numeric = true, else = false
     */
    public static boolean isNumeric(String str) {
        // Every character must pass Character.isDigit, so an empty string counts as numeric, while
        // a sign or a decimal point fails. Null input throws.
        char[] c = str.toCharArray();
        boolean result = true;
        for (int i = 0; i < c.length; i++) {
            if (!Character.isDigit(c[i])) {
                result = false;
                break;
            }
        }
        return result;
    }

    public static boolean isEmpty(String str){
        return (str == null) ? true : str.length() == 0;
    }

    /**
     * integer型変換(カンマ対応済)
     *
     * @param str 対象文字列
     * @return 変換値(変換できない場合0)
     */
    public static int toInt (String str){
        if (isEmpty(str)) return 0;

        // All commas are removed, so both "1,000" and "1,,0" parse. Digits too large for an int,
        // such as "9999999999", still make parseInt throw.
        str = str.replace(",", "");
        if (!isNumeric(str)) return 0;

        return Integer.parseInt(str);
    }

    public static long toLong (String str){
        if (isEmpty(str)) return 0;

        str = str.replace(",", "");
        if (!isNumeric(str)) return 0;

        return Long.parseLong(str);
    }

    /**
     * String配列のマージ
     *
     * @param strings マージする配列
     * @return マージ後の配列
     */
    public static String[] margeStrArray(String[]... strings) {

        String[] mergedArray = new String[0];

        // Null arrays are skipped and the rest are joined in argument order, and no arguments
        // gives an empty array.
        for (String[] str : strings) {
            if (str != null) {
                String[] bufArray = new String[mergedArray.length + str.length];

                System.arraycopy(mergedArray, 0, bufArray, 0, mergedArray.length);
                System.arraycopy(str, 0, bufArray, mergedArray.length, str.length);

                mergedArray = bufArray.clone();
            }
        }

        return mergedArray;
    }

    public static String fillLeftOrCut(String str, int fillSize, char fill) {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < fillSize; i++) {
            builder.append(fill);
        }

        if (!isEmpty(str)) {
            builder.append(str);
        }

        // 末尾からfillSize文字を切り出す
        int fromIndex = builder.length() - fillSize;
        int toIndex = builder.length();
        return builder.substring(fromIndex, toIndex);
    }

}
