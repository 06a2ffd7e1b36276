/*
 * Drives the donation screen of a freshly launched app against the test billing store. It covers
 * copying the keyword, checking its reading, checkout with and without payment, and consuming
 * purchases found when the screen opens or resumes. Each test resets the store before launch.
 * TestPlayStore.checkouts counts checkouts, and owns tells whether a purchase is still unconsumed.
 */
package com.nortavo.rai.kanakana;

import static com.nortavo.rai.kanakana.AppDriver.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

import com.android.billingclient.api.TestPlayStore;
import com.nortavo.rai.kanakana.activity.MainActivity;
import com.nortavo.rai.kanakana.fragment.main.DonationFragment;
import com.nortavo.rai.kanakana.fragment.main.MainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Donation through the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DonationTest {

    /**
     * Toast shown once a paid purchase has been consumed.
     */
    private static final String THANKS = "ありがとうございます！";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Launch runs without the data-service stub.
        AppDriver.stopDataService();
        // Reset before launch, so no owned purchase or payment from another test is seen at
        // startup.
        TestPlayStore.reset();
        controller = AppDriver.launch();
        activity = controller.get();
    }

    private void open() throws Exception {
        // The same button ID opens the screen from the main menu and submits the reading on the
        // donation screen, as donate relies on.
        click(activity.findViewById(R.id.btnDonation));
        assertTrue(activity.getController().getMainAreaFragment() instanceof DonationFragment);
    }

    private void donate(String reading) throws Exception {
        ((EditText) activity.findViewById(R.id.txtKeywordAnswer)).setText(reading);
        // Submits whatever reading was set, then settles so the checkout and its result run.
        click(activity.findViewById(R.id.btnDonation));
    }

    @Test
    public void keywordIsCopiedAndOnlyTheRightReadingStartsAnUnpaidFlow() throws Exception {
        open();
        click(activity.findViewById(R.id.btnCopyKeyword));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied keyword is 感謝, and the reading expected below is かんしゃ.
        assertEquals("感謝", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("クリップボードにコピーしました。", ShadowToast.getTextOfLatestToast());

        // A trailing space is enough for the reading to be rejected, and no checkout starts.
        donate("かんしゃ ");
        assertEquals("よみがなが間違っています。", ShadowToast.getTextOfLatestToast());
        assertEquals(0, TestPlayStore.checkouts);

        // The right reading checks out once, but with nobody paying there is no thanks toast and
        // nothing owned.
        donate("かんしゃ");
        assertEquals(1, TestPlayStore.checkouts);
        assertNotEquals(THANKS, ShadowToast.getTextOfLatestToast());
        assertFalse(TestPlayStore.owns("t1"));

        click(activity.findViewById(R.id.btnExit));
        assertTrue(activity.getController().getMainAreaFragment() instanceof MainFragment);
    }

    @Test
    public void paidPurchaseIsConsumedAndThanked() throws Exception {
        open();
        // Set before donate, because the store's checkout function is called only when checkout
        // happens.
        TestPlayStore.payAtCheckout("t1");
        donate("かんしゃ");
        assertEquals(THANKS, ShadowToast.getTextOfLatestToast());
        // Consuming removes t1 from the owned purchases.
        assertFalse(TestPlayStore.owns("t1"));

        // Back on the donation screen returns to the main screen.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppDriver.settle();
        assertTrue(activity.getController().getMainAreaFragment() instanceof MainFragment);
    }

    @Test
    public void purchasesLeftUnconsumedAreConsumedWhenTheScreenOpensOrResumes() throws Exception {
        // Owned before open, so opening the screen alone must consume t2 and thank.
        TestPlayStore.own("t2");
        open();
        assertFalse(TestPlayStore.owns("t2"));
        assertEquals(THANKS, ShadowToast.getTextOfLatestToast());

        TestPlayStore.own("t3");
        // Pause and resume alone must consume t3; checkouts stays 0 because neither purchase went
        // through checkout.
        controller.pause().resume();
        AppDriver.settle();
        assertFalse(TestPlayStore.owns("t3"));
        assertEquals(0, TestPlayStore.checkouts);
    }
}
