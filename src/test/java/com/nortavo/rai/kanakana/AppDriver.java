/*
 * Launches the app under Robolectric after clearing static state left by earlier tests. It then
 * idles the main looper until the AsyncTask pool, the progress dialog and the looper are all
 * quiet. Tests call launch first, then click or settle after each action. The column and execute
 * helpers reach the app's database directly. The data-service stub runs as a child java process
 * that is started once and reused while it is alive. Screenshot renders the window and its showing
 * dialogs into a PNG under target.
 */
package com.nortavo.rai.kanakana;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;

import com.nortavo.rai.kanakana.activity.MainActivity;
import com.nortavo.rai.kanakana.bean.card.CardBean;
import com.nortavo.rai.kanakana.common.ConstUtil;
import com.nortavo.rai.kanakana.common.SEUtil;
import com.nortavo.rai.kanakana.dao.DBAccessHelper;
import com.nortavo.rai.kanakana.fragment.dialog.ProgressDialogFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Drives the app as Android would: MainActivity started by Robolectric, the main looper idled while the app's
 * AsyncTasks run, and the data-service stand-in (stubs/dataservice) started as its own java process.
 */
public final class AppDriver {

    /**
     * Child process of the data-service stub; null when none was started or after stopDataService.
     */
    private static Process dataService;

    private AppDriver() {
    }

    /** Starts MainActivity as the launcher does and lets its startup (login, download check) run. */
    public static ActivityController<MainActivity> launch() throws Exception {
        // Clears the static progress-dialog reference so settle doesn't wait on a dialog an
        // earlier test left set.
        setStatic(ProgressDialogFragment.class, "thisDialog", null);
        // 前のテストのコンテキストに結び付いた音声を捨てる
        setStatic(SEUtil.class, "am", null);
        setStatic(SEUtil.class, "soundPool", null);
        setStatic(SEUtil.class, "isEnable", false);
        // Drops the card singleton so card state from an earlier test doesn't carry into this
        // launch.
        CardBean.destoryInstance();
        // setup() runs create, start and resume, so the activity's startup work is queued when it
        // returns.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Must come after setup, because the speech engine only exists once the activity has
        // created it.
        answerSpeechEngine();
        settle();
        return controller;
    }

    /** The speech engine reports that it is ready, as Android's does after SEUtil creates it. */
    public static void answerSpeechEngine() {
        // Acts on the last TextToSpeech created, so the code that creates the engine has to run
        // first.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    /** Idles the main looper (its clock included) until no task runs and no progress dialog is up. */
    public static void settle() throws Exception {
        // Cast so the active and queued task counts of the shared AsyncTask pool can be read.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int quiet = 0;
        // Ends after five quiet rounds in a row or after 400 rounds, which is 40 seconds of looper
        // clock and about 4 seconds of real sleep; reaching the cap returns without failing.
        for (int round = 0; round < 400 && quiet < 5; round++) {
            // Advancing the clock 100 ms per round also fires delayed messages such as postDelayed
            // runs and animations.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Gives the background AsyncTask threads real time to run and post their results.
            Thread.sleep(10);
            boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()
                    || getStatic(ProgressDialogFragment.class, "thisDialog") != null
                    || !shadowOf(Looper.getMainLooper()).isIdle();
            // Any busy round resets the count, so a task that starts between quiet rounds restarts
            // the five-round wait.
            quiet = busy ? 0 : quiet + 1;
        }
        // 連打禁止の時間を空ける
        setStatic(ConstUtil.class, "lastClicked", 0L);
    }

    /** Clicks a view and lets what it starts run. */
    public static void click(View view) throws Exception {
        // performClick runs the listener at once; anything the listener schedules is then drained
        // by settle.
        view.performClick();
        settle();
    }

    /** The first column of each row that the app's database answers. */
    public static List<String> column(String sql, String... args) {
        return column(DBAccessHelper.getReadableDatabaseStatic(), sql, args);
    }

    /**
     * Takes any database, so tests can also query in-memory ones.
     */
    public static List<String> column(SQLiteDatabase db, String sql, String... args) {
        List<String> values = new ArrayList<>();
        // Values come back as strings whatever the column type, so a REAL 2 reads as "2.0"; the
        // cursor is closed even if reading throws.
        try (Cursor cursor = db.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        return values;
    }

    public static void execute(String sql, Object... args) {
        // For statements without a result, such as UPDATE or DELETE; args bind to the ?
        // placeholders in order.
        DBAccessHelper.getReadableDatabaseStatic().execSQL(sql, args);
    }

    public static void startDataService() throws Exception {
        // A stub still running from an earlier test is reused rather than started a second time on
        // the same port.
        if (dataService != null && dataService.isAlive()) {
            return;
        }
        // Host and port come from the kanakana.dataservice.url system property; without that
        // property, URI.create fails on null.
        URI url = URI.create(System.getProperty("kanakana.dataservice.url"));
        // Runs the stub source file directly with this JDK's java launcher, passing only the port,
        // and sends both of its output streams to target/dataservice.log.
        dataService = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/dataservice/DataServiceStub.java", String.valueOf(url.getPort()))
                .redirectErrorStream(true).redirectOutput(new File("target/dataservice.log")).start();
        // Kills the stub if the JVM exits without stopDataService being called.
        Runtime.getRuntime().addShutdownHook(new Thread(dataService::destroy));
        // Up to 300 tries, each a connect with a 200 ms timeout and then a 100 ms pause on
        // failure, so at most about 90 seconds before giving up.
        for (int i = 0; i < 300; i++) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(url.getHost(), url.getPort()), 200);
                // A successful connect means the stub is listening; the probe socket closes
                // straight away.
                return;
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("data service stub did not start");
    }

    public static void stopDataService() throws Exception {
        if (dataService != null) {
            dataService.destroy();
            // Waits for the exit so the port is free before the next test starts a stub.
            dataService.waitFor();
            dataService = null;
        }
    }

    /** Writes a PNG of the activity's window with the dialogs that are showing drawn over it. */
    public static void screenshot(MainActivity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The window must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        // Dialogs have windows of their own, so they are drawn separately over the activity's
        // view.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            // Unwraps the dialog's context down to its activity, so only dialogs that belong to
            // this activity get drawn.
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialog.isShowing() && context == activity) {
                View view = dialog.getWindow().getDecorView();
                canvas.save();
                // Centres each dialog; for example, a 400-pixel-wide dialog over a 1080-pixel-wide
                // window is shifted (1080 − 400) / 2 = 340 pixels right.
                canvas.translate((decor.getWidth() - view.getWidth()) / 2f, (decor.getHeight() - view.getHeight()) / 2f);
                view.draw(canvas);
                canvas.restore();
            }
        }
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static Object getStatic(Class<?> type, String name) throws Exception {
        // Finds only fields declared on the given class itself, not inherited ones; the null
        // target means the field must be static.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // A boxed value such as 0L or false is unwrapped into a primitive field.
        field.set(null, value);
    }
}
