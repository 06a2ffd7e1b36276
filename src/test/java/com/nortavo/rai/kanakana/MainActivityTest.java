/*
 * Launches the app in each test without the data-service stub and checks the main activity. It
 * covers the store link, the quit dialog, the volume keys, the two error dialogs, an unknown mode
 * and dialogs that survive recreation. Key presses go through dispatchKeyEvent and then settle, so
 * whatever they schedule has run before the asserts.
 */
package com.nortavo.rai.kanakana;

import static com.nortavo.rai.kanakana.AppDriver.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.nortavo.rai.kanakana.activity.MainActivity;
import com.nortavo.rai.kanakana.fragment.CommonFragment;
import com.nortavo.rai.kanakana.fragment.main.KanakanaFragment;
import com.nortavo.rai.kanakana.fragment.main.MainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Review, quit, the volume keys and the error paths of the main activity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // Stops a stub left running by another test.
        AppDriver.stopDataService();
    }

    /**
     * Only ACTION_DOWN is sent; no ACTION_UP follows.
     */
    private static void press(MainActivity activity, int keyCode) throws Exception {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        AppDriver.settle();
    }

    @Test
    public void reviewOpensTheStorePage() throws Exception {
        MainActivity activity = AppDriver.launch().get();
        click(activity.findViewById(R.id.btnReview));

        // Robolectric records the intent the activity tried to start instead of opening anything.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The data must be exactly the store_url string resource, parsed as a URI.
        assertEquals(Uri.parse(activity.getString(R.string.store_url)), intent.getData());
    }

    @Test
    public void backAsksBeforeQuitting() throws Exception {
        MainActivity activity = AppDriver.launch().get();

        press(activity, KeyEvent.KEYCODE_BACK);
        // The quit dialog uses the app's own layout, so its texts are read from its views rather
        // than from an AlertDialog message.
        TextView question = ShadowDialog.getLatestDialog().findViewById(R.id.txt_info);
        assertEquals("アプリを終了しますか？", question.getText().toString());
        TextView cancel = ShadowDialog.getLatestDialog().findViewById(R.id.btn_No);
        assertEquals("キャンセル", cancel.getText().toString());
        // Cancelling keeps the activity and closes the dialog.
        click(cancel);
        assertFalse(activity.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A second back shows the dialog again, and its yes button finishes the activity.
        press(activity, KeyEvent.KEYCODE_BACK);
        TextView quit = ShadowDialog.getLatestDialog().findViewById(R.id.btn_Yes);
        assertEquals("終了", quit.getText().toString());
        click(quit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void volumeKeysChangeTheMusicVolume() throws Exception {
        MainActivity activity = AppDriver.launch().get();
        AudioManager audio = (AudioManager) activity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Starting at 5, one step up gives 6 and two steps down give 4.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

        press(activity, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        press(activity, KeyEvent.KEYCODE_VOLUME_DOWN);
        press(activity, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void failedLoginShowsTheUnknownErrorAndItsOkFinishes() throws Exception {
        // 表のない現行バージョンのDB: ログインの問い合わせが失敗する
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("mygame.db"), null);
        db.setVersion(6);
        db.close();
        // The startup failure surfaces as an alert with a neutral button.
        MainActivity activity = AppDriver.launch().get();

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("予期しないエラーが発生しました。終了します。", shadowOf(alert).getMessage().toString());
        // The neutral OK button finishes the activity.
        click(alert.getButton(DialogInterface.BUTTON_NEUTRAL));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedCardStartShowsTheErrorAndItsOkReturnsToTheMainScreen() throws Exception {
        MainActivity activity = AppDriver.launch().get();
        // Removing every mode 1 card leaves the katakana button's mode without cards, so starting
        // it fails.
        AppDriver.execute("DELETE FROM M_CARD WHERE MODE = 1");
        // Kept to show later that OK builds a new main fragment instead of going back to this one.
        CommonFragment main = activity.getController().getMainAreaFragment();

        click(activity.findViewById(R.id.btnKatakana));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("処理中にエラーが発生しました。トップ画面に戻ります。", shadowOf(alert).getMessage().toString());
        click(alert.getButton(DialogInterface.BUTTON_NEUTRAL));
        assertTrue(activity.getController().getMainAreaFragment() instanceof MainFragment);
        assertNotSame(main, activity.getController().getMainAreaFragment());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unknownModeShowsTheInformationDialog() throws Exception {
        MainActivity activity = AppDriver.launch().get();

        ((MainFragment) activity.getController().getMainAreaFragment()).start(7);
        // Mode 7 is one the main fragment doesn't know, so it shows an information dialog.
        AppDriver.settle();
        TextView info = ShadowDialog.getLatestDialog().findViewById(R.id.txt_info);
        assertEquals("モード選択が不明です。", info.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void recreatedActivityKeepsTheDialogTextsAndTakesKeysAndTaps() throws Exception {
        ActivityController<MainActivity> controller = AppDriver.launch();
        ((MainFragment) controller.get().getController().getMainAreaFragment()).start(7);
        AppDriver.settle();
        // Opens the quit dialog over the unknown-mode dialog, so both have to survive recreation.
        press(controller.get(), KeyEvent.KEYCODE_BACK);

        // 設定変更などでActivityが作り直される
        controller.recreate();
        // recreate destroys and rebuilds the activity, so the new instance is read from the
        // controller afterwards.
        AppDriver.settle();
        MainActivity activity = controller.get();
        StringBuilder texts = new StringBuilder();
        // For each showing dialog with an info view, appends the info text, the yes text if any,
        // and |; for example, the quit dialog gives アプリを終了しますか？終了|.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView info = dialog.findViewById(R.id.txt_info);
            TextView yes = dialog.findViewById(R.id.btn_Yes);
            if (dialog.isShowing() && info != null) {
                texts.append(info.getText()).append(yes == null ? "" : yes.getText()).append('|');
            }
        }
        assertTrue(texts.toString(), texts.toString().contains("モード選択が不明です。|"));
        assertTrue(texts.toString(), texts.toString().contains("アプリを終了しますか？終了|"));

        // The rebuilt activity must still take keys, touches and clicks, and must start hiragana
        // practice.
        press(activity, KeyEvent.KEYCODE_BACK);
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        click(activity.findViewById(R.id.btnHiragana));
        assertTrue(activity.getController().getMainAreaFragment() instanceof KanakanaFragment);
    }
}
