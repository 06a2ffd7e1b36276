/*
 * The tests launch MainActivity with the data service started or stopped and check what startup
 * does. They cover the user row and login counters, the dialogs that announce and finish a card
 * download, and the files and M_CARD rows it writes. They also cover re-download with its No, Yes
 * and failure paths. Results are read with SQL on the app database through AppDriver.column, from
 * MyStatusBean's option map, and from the latest Robolectric dialog. After each successful
 * download here, option 2 in T_OPTION is "4"; with the service down no such row is written.
 */
package com.nortavo.rai.kanakana;

import static com.nortavo.rai.kanakana.AppDriver.click;
import static com.nortavo.rai.kanakana.AppDriver.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.nortavo.rai.kanakana.activity.MainActivity;
import com.nortavo.rai.kanakana.bean.MyStatusBean;
import com.nortavo.rai.kanakana.bean.card.Card;
import com.nortavo.rai.kanakana.bean.card.CardBean;
import com.nortavo.rai.kanakana.fragment.main.MainFragment;
import com.nortavo.rai.kanakana.network.DataServiceConnector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Start and log in, the download of new cards and the re-download. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /**
     * The user id that the first launch creates in these runs, asserted both in T_USER_INFO and in
     * MyStatusBean.
     */
    private static final String USER = "99999999.99999999";
    /**
     * Joins total, chain and max login counts into one string per row, so a single list compares
     * all three.
     */
    private static final String COUNTS =
            "SELECT TOTAL_LOGIN_COUNT || ',' || CHAIN_LOGIN_COUNT || ',' || MAX_CHAIN_LOGIN FROM T_USER_INFO";

    /**
     * getLatestDialog still returns a dialog after it is dismissed, so this gives null unless one
     * is actually on screen.
     */
    private static Dialog showing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * Needs a showing dialog; with none, showing() gives null and this throws.
     */
    private static String dialogText() {
        return ((TextView) showing().findViewById(R.id.txt_info)).getText().toString();
    }

    @Test
    public void firstLaunchCreatesTheUserAndLaterLaunchesCountTheDays() throws Exception {
        // With the service down, startup shows no download dialog and goes straight to the main
        // screen.
        AppDriver.stopDataService();
        ActivityController<MainActivity> first = AppDriver.launch();

        assertEquals(Arrays.asList(USER), column("SELECT USER_ID FROM T_USER_INFO"));
        assertEquals(Arrays.asList("1,1,1"), column(COUNTS));
        assertEquals(USER, MyStatusBean.getId());
        assertEquals("0", MyStatusBean.getOptionsMap().get(1));
        assertTrue(first.get().getController().getMainAreaFragment() instanceof MainFragment);
        assertTrue(first.get().findViewById(R.id.btnHiragana).isShown());

        // 最終ログインを前日にして起動し直す
        long yesterday = System.currentTimeMillis() - 25L * 60 * 60 * 1000;
        // With the last login set 25 hours back, the next launch raises total, chain and max from
        // 1,1,1 to 2,2,2.
        AppDriver.execute("UPDATE T_USER_INFO SET LAST_LOGIN_DATE = ?", yesterday);
        first.pause().stop().destroy();
        AppDriver.launch();

        assertEquals(Arrays.asList("2,2,2"), column(COUNTS));
    }

    @Test
    public void newCardsAreDownloadedStoredAndPlayed() throws Exception {
        AppDriver.startDataService();
        MainActivity activity = AppDriver.launch().get();

        // The first dialog announces new cards, and closing it starts the download. The completion
        // dialog then follows, and closing that leaves nothing showing.
        assertTrue(dialogText().startsWith("新しいカードがあります"));
        assertTrue(dialogText().contains("7.60"));
        click(showing().findViewById(R.id.btn_close));
        assertEquals("ダウンロードが完了しました。", dialogText());
        click(showing().findViewById(R.id.btn_close));
        assertEquals(null, showing());

        File files = activity.getFilesDir();
        // An exact byte length shows the image was written whole into the app's files directory.
        assertEquals(2587, new File(files, "d0101_ringo.png").length());
        assertTrue(new File(files, "d0102_banana.png").isFile());
        assertTrue(column("SELECT CARD_ID FROM M_CARD").containsAll(Arrays.asList("101", "10101", "102", "10102")));
        // A finished download stores "4" as option 2.
        assertEquals(Arrays.asList("4"), column("SELECT OPTION_VALUE FROM T_OPTION WHERE OPTION_ID = 2"));

        click(activity.findViewById(R.id.btnHiragana));
        List<String> words = new ArrayList<>();
        // The card list is filled only after ひらがな is tapped.
        for (Card card : CardBean.getInstance().getCardList()) {
            words.add(card.getWord());
        }
        assertTrue(words.containsAll(Arrays.asList("りんご", "ばなな")));

        // 次の起動では新しいものがなく、そのまま進む
        AppDriver.launch();
        assertEquals(null, showing());
    }

    @Test
    public void unreachableServiceLetsTheAppGoStraightOn() throws Exception {
        AppDriver.stopDataService();
        MainActivity activity = AppDriver.launch().get();

        assertEquals(null, showing());
        assertTrue(activity.getController().getNowDialogFragments().isEmpty());
        // No option 2 row exists, because nothing was downloaded.
        assertTrue(column("SELECT OPTION_VALUE FROM T_OPTION WHERE OPTION_ID = 2").isEmpty());
        click(activity.findViewById(R.id.btnHiragana));
        // Without a download, M_CARD holds the 14 cards the app has on its own.
        assertEquals(14, column("SELECT CARD_ID FROM M_CARD").size());
        assertFalse(CardBean.getInstance().getCardList().isEmpty());
    }

    @Test
    public void reDownloadRebuildsTheCardsAndFetchesEverythingAgain() throws Exception {
        AppDriver.startDataService();
        MainActivity activity = AppDriver.launch().get();
        click(showing().findViewById(R.id.btn_close));
        click(showing().findViewById(R.id.btn_close));
        // An extra card is added so the test can see whether a re-download rebuilds the table.
        AppDriver.execute("INSERT INTO M_CARD VALUES (999, 0, 'もう', 'x.png', 0, 0, 0, 0, 0, 0)");

        click(activity.findViewById(R.id.btnReDownload));
        assertEquals("カードをすべてダウンロードしなおしますか？", dialogText());
        click(showing().findViewById(R.id.btn_No));
        assertEquals(null, showing());
        // Answering No resets nothing. Option 2 is not "0", and the 18 downloaded cards plus the
        // inserted one make 19.
        assertFalse("0".equals(MyStatusBean.getOptionsMap().get(2)));
        assertEquals(19, column("SELECT CARD_ID FROM M_CARD").size());

        click(activity.findViewById(R.id.btnReDownload));
        click(showing().findViewById(R.id.btn_Yes));
        assertTrue(dialogText().contains("7.60"));
        click(showing().findViewById(R.id.btn_close));
        click(showing().findViewById(R.id.btn_close));

        List<String> cards = column("SELECT CARD_ID FROM M_CARD ORDER BY CARD_ID");
        // After Yes, the inserted card 999 is gone and the 18 downloaded cards remain. Ids sort as
        // numbers, so "10" comes before "101".
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "101", "102",
                "10001", "10002", "10003", "10004", "10101", "10102"), cards);
        assertEquals(Arrays.asList("4"), column("SELECT OPTION_VALUE FROM T_OPTION WHERE OPTION_ID = 2"));
    }

    @Test
    public void failedReDownloadKeepsTheCardsAndSaysSo() throws Exception {
        AppDriver.startDataService();
        MainActivity activity = AppDriver.launch().get();
        click(showing().findViewById(R.id.btn_close));
        click(showing().findViewById(R.id.btn_close));
        try {
            // An error status for a missing file must raise IOException rather than come back as
            // file content.
            DataServiceConnector.getFile("nosuch.png");
            throw new AssertionError("an error status was taken as the file");
        } catch (IOException expected) {
            // 404 はファイルにしない
        }

        click(activity.findViewById(R.id.btnReDownload));
        click(showing().findViewById(R.id.btn_Yes));
        // The service is stopped after Yes but before the new-cards dialog is closed, so the
        // download started by that close fails.
        AppDriver.stopDataService();
        click(showing().findViewById(R.id.btn_close));

        assertEquals("予期しないエラーが発生しました。", dialogText());
        click(showing().findViewById(R.id.btn_close));
        // The failure leaves the 18 cards and option 2 at "4" as they were before the re-download.
        assertEquals(18, column("SELECT CARD_ID FROM M_CARD").size());
        assertEquals(Arrays.asList("4"), column("SELECT OPTION_VALUE FROM T_OPTION WHERE OPTION_ID = 2"));
    }

    @Test
    public void soundSwitchAfterAReDownloadKeepsTheDownloadId() throws Exception {
        AppDriver.startDataService();
        ActivityController<MainActivity> first = AppDriver.launch();
        click(showing().findViewById(R.id.btn_close));
        click(showing().findViewById(R.id.btn_close));
        click(first.get().findViewById(R.id.btnReDownload));
        click(showing().findViewById(R.id.btn_Yes));
        click(showing().findViewById(R.id.btn_close));
        click(showing().findViewById(R.id.btn_close));

        // Switching the sound after a re-download must not change option 2. Otherwise the next
        // launch would offer the download again.
        click(first.get().findViewById(R.id.switch_sound));
        first.pause().stop().destroy();
        AppDriver.launch();

        assertEquals(null, showing());
        assertEquals(Arrays.asList("4"), column("SELECT OPTION_VALUE FROM T_OPTION WHERE OPTION_ID = 2"));
    }
}
