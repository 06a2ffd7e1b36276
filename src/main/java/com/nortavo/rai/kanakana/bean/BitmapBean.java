/*
 * Caches decoded bitmaps in one static LruCache limited by kilobytes, keyed either by a resource
 * id's string or by a file name. Both loaders work under a lock on the cache. File names are read
 * from app-private storage, with a mipmap resource of the same base name as the fallback. The
 * class also gives a resource's scaled size without decoding pixels, and a grayscale copy of a
 * bitmap.
 */
package com.nortavo.rai.kanakana.bean;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.util.LruCache;

import com.nortavo.rai.kanakana.R;
import com.nortavo.rai.kanakana.common.DisplayUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.regex.Pattern;

public class BitmapBean {

    private static LruCache<String, Bitmap> bitmapCache;

    static {
        // Get max available VM memory, exceeding this amount will throw an
        // OutOfMemory exception. Stored in kilobytes as LruCache takes an
        // int in its constructor.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // Use 1/8th of the available memory for this memory cache.
        int cacheSize = maxMemory / 8;

        // With a 256 MB heap limit, maxMemory is 262144 KB and cacheSize is 32768 KB. sizeOf
        // counts a 100×100 ARGB_8888 bitmap as 400×100/1024 = 39 KB, so entries are evicted by
        // total kilobytes, not by count.
        bitmapCache = new LruCache<String, Bitmap>(cacheSize) {

            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The cache size will be measured in kilobytes rather than
                // number of items.
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
    }

    /**
     * Returns null for a null or 0 id. Otherwise the id's decimal string is the key: on a miss the
     * resource is decoded and cached, and any bitmap the put displaces is recycled.
     */
    public static Bitmap getBitmap(Resources resources, Integer resourceId) {
        synchronized (bitmapCache) {
            if (resourceId != null && resourceId != 0) {
                Bitmap bitmap;
                if (bitmapCache.get(resourceId.toString()) == null) {
                    bitmap = BitmapFactory.decodeResource(resources, resourceId);
                    Bitmap oldBitmap = bitmapCache.put(resourceId.toString(), bitmap);
                    if (oldBitmap != null && !oldBitmap.isRecycled()) {
                        oldBitmap.recycle();
                    }
                } else {
                    bitmap = bitmapCache.get(resourceId.toString());
                }
                return bitmap;
            } else {
                return null;
            }
        }
    }

    // ファイル名でBitmapオブジェクトを取得する

    /**
     * <<ファイル名でBitmapオブジェクトを取得する>><br>
     * ファイル名でBitmapオブジェクトを取得する
     *
     * @param resources リソース(ファイルが開けず内部リソースから取得する場合に使用)
     * @param fileName ファイル名(拡張子つきのフルネーム)
     * */
    public static Bitmap getBitmapByFileName(Resources resources, String fileName) {
        synchronized (bitmapCache) {
            Bitmap bitmap;
            // キャッシュの中身チェック
            bitmap = bitmapCache.get(fileName);
            if (bitmap != null) {
                return bitmap;
            }

            BufferedInputStream fileInputStream = null;
            try {
                try {
                    // The file is opened through AppManager's context, so setContext must have run
                    // first. On FileNotFoundException, the name up to the first dot picks a mipmap
                    // resource, so "kana.png" becomes mipmap "kana".
                    fileInputStream = new BufferedInputStream(AppManager.getContext().openFileInput(fileName));
                    bitmap = BitmapFactory.decodeStream(fileInputStream);
                } catch (FileNotFoundException e) {
                    // ファイルを開けなかった場合は、内部リソースから画像を取得する
                    bitmap = BitmapFactory.decodeResource(resources, resources.getIdentifier(
                            fileName.split(Pattern.quote("."))[0], "mipmap",
                            R.mipmap.class.getPackage().getName()));
                }
            } catch (Exception e) {
                // Any other failure is logged, and the method goes on with the bitmap as it
                // stands, which is null when decoding never finished.
                e.printStackTrace();
                Log.e("getBitmapByFileName", e.getMessage(), e);
            } finally {
                try {
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                } catch (Exception e) {
                    // なにもしない
                }
            }

            // 画像が得られなかった場合はキャッシュせずにnullを返す(LruCacheはnullを入れられない)
            if (bitmap != null) {
                Bitmap oldBitmap = bitmapCache.put(fileName, bitmap);
                if (oldBitmap != null && !oldBitmap.isRecycled()) {
                    oldBitmap.recycle();
                }
            }
            return bitmap;
        }
    }

    /**
     * Returns null for a null or 0 id, and a cached bitmap's real size when one is cached.
     * Otherwise only the header is read, and the size is scaled by current dpi over inDensity and
     * truncated. A 100×50 image with inDensity 160 on a 480 dpi screen gives {300, 150}.
     */
    public static int[] getBitmapWH(Resources resources, Integer resourceId) {
        int[] wh = null;
        if (resourceId != null && resourceId != 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap = bitmapCache.get(resourceId.toString());
            if (bitmap != null) {
                wh = new int[]{bitmap.getWidth(), bitmap.getHeight()};
            } else {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(resources, resourceId, options);
                int targetDensity = options.inDensity;
                int currentDensity = DisplayUtil.getDpi();

                // 元の画像のサイズの時は1.0
                float rate = (float) currentDensity / (float) targetDensity;

                int bmpWidth = Float.valueOf(options.outWidth * rate).intValue();
                int bmpHeight = Float.valueOf(options.outHeight * rate).intValue();

                wh = new int[] {bmpWidth, bmpHeight};
            }
        }
        return wh;
    }

    public static void isExistLocal(String fileName) {
        File file = new File(fileName);
        file.exists();
    }

    /**
     * Works on a mutable ARGB_8888 copy, so the input bitmap is unchanged. Each pixel becomes gray
     * 0.299R+0.587G+0.114B, truncated, so pure red gives 76. Color.rgb also makes each pixel fully
     * opaque.
     */
    public static Bitmap monocrome(Bitmap bitmap) {
        Bitmap monochromeBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = monochromeBitmap.getWidth();
        int h = monochromeBitmap.getHeight();

        for (int y = 0; y < h; ++y) {
            for (int x = 0; x < w; ++x) {
                int px = monochromeBitmap.getPixel(x, y);
                int r = Color.red(px);
                int g = Color.green(px);
                int b = Color.blue(px);
                int v = (int) (0.299 * r + 0.587 * g + 0.114 * b);
                monochromeBitmap.setPixel(x, y, Color.rgb(v, v, v));
            }
        }

        return monochromeBitmap;
    }
}
