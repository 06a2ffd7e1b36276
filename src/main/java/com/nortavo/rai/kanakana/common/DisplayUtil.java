package com.nortavo.rai.kanakana.common;

/**
 * All ratios are relative to a 1080x1701 reference screen.
 */
public final class DisplayUtil {

    // デフォルトの画面サイズ(画像を設定サイズの比率で出力するため)
    public static final int DEFAULT_DISP_WIDTH = 1080;
    public static final int DEFAULT_DISP_HEIGHT = 1701;

    private static int displayHeight = DEFAULT_DISP_HEIGHT;
    private static int displayWidth = DEFAULT_DISP_WIDTH;
    /**
     * Stays 0 until setDpi is called.
     */
    private static int dpi = 0;

    /**
     * 画面幅比率取得(指定幅 / 設定した画面幅)
     * @param px 幅
     * @return 縮小幅
     */
    public static final double getPerWidth(int px) {
        // Ignores the real display, e.g. 540 gives 0.5.
        return px / (double)DEFAULT_DISP_WIDTH;
    }

    public static final double getPerWidth() {
        // Real width over the reference width, e.g. 720 gives about 0.667. It stays 1.0 until
        // setDisplaySize is called.
        return displayWidth / (double)DEFAULT_DISP_WIDTH;
    }

    /**
     * 画面の高さ取得(現在の画面の高さ / 設定した画面高さ)
     * @return　縮小高さ
     */
    public static final double getPerHeight() {
        return displayHeight / (double)DEFAULT_DISP_HEIGHT;
    }

    public static final double getPerHeight(int px) {
        return px / (double)DEFAULT_DISP_HEIGHT;
    }

    /**
     * センター位置を返す( X or Y軸 )
     * @param max 外枠
     * @param view 枠内
     * @return センター座標
     */
    public static final int getCenter(int max, int view){
        // Integer division drops the odd pixel, e.g. (100, 31) gives 34. A view larger than max
        // gives a negative offset.
        return (max - view) / 2;
    }

    /**
     * ディスプレイサイズ設定
     * @param width 横幅
     * @param height 高さ
     */
    public static void setDisplaySize(int width, int height){
        displayWidth = width;
        displayHeight = height;
    }

    /**
     * ディスプレイ横幅
     * @return width
     */
    public static int getWidth(){
        return displayWidth;
    }

    /**
     * ディスプレイ高さ
     * @return height
     */
    public static int getHeight(){
        return displayHeight;
    }

    public static void setDpi(int dpi) {
        DisplayUtil.dpi = dpi;
    }

    public static int getDpi() {
        return DisplayUtil.dpi;
    }
}
