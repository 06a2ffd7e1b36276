/*
 * Holds one static application Context for the whole app. MainActivity sets it and clears it in
 * onDestroy.
 */
package com.nortavo.rai.kanakana.bean;

import android.content.Context;

public class AppManager {
    private static Context context;

    public static Context getContext() {
        return context;
    }
    public static void setContext(Context context) {
        AppManager.context = context;
    }
}
