/*
 * Plays hiragana and katakana cards through the real screen. The screen has twelve choice panels
 * tagged with Word objects, a row of answer boxes whose selected background marks the focus, and a
 * confirm button. Helpers read the current card from the CardBean singleton and find panels by the
 * kana they show in the current mode. They count shown cards as the total of APPEAR_COUNT, which
 * rises by one for each new card shown. Tests check right and wrong answers, focus moves, panels
 * disabled during the card change, and that every kana of the word is among the panels.
 */
package com.nortavo.rai.kanakana;

import static com.nortavo.rai.kanakana.AppDriver.click;
import static com.nortavo.rai.kanakana.AppDriver.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortavo.rai.kanakana.activity.MainActivity;
import com.nortavo.rai.kanakana.bean.card.CardBean;
import com.nortavo.rai.kanakana.common.constant.Word;
import com.nortavo.rai.kanakana.fragment.main.KanakanaFragment;
import com.nortavo.rai.kanakana.fragment.main.MainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Hiragana and katakana practice, with the answer, focus and choice rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    /**
     * IDs of the twelve choice panels.
     */
    private static final int[] PANELS = {R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_6,
            R.id.btn_7, R.id.btn_8, R.id.btn_9, R.id.btn_10, R.id.btn_11, R.id.btn_12};

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        AppDriver.stopDataService();
        activity = AppDriver.launch().get();
    }

    private String word() {
        return CardBean.getInstance().getNowCard().getWord();
    }

    private int mode() {
        return CardBean.getInstance().getMode().getId();
    }

    private List<String> panelKana() {
        List<String> kana = new ArrayList<>();
        for (int id : PANELS) {
            // Each panel's Word tag gives the kana it shows for the current mode ID.
            kana.add(((Word) activity.findViewById(id).getTag(R.id.TAG_WORD)).getKana(mode()));
        }
        return kana;
    }

    /** Taps the panel that holds the kana; with rightKana false, one that doesn't. */
    private void tap(String kana, boolean rightKana) throws Exception {
        for (int id : PANELS) {
            View panel = activity.findViewById(id);
            // With rightKana false, the first panel whose kana differs is tapped; the error comes
            // only when no panel qualifies.
            if (kana.equals(((Word) panel.getTag(R.id.TAG_WORD)).getKana(mode())) == rightKana) {
                click(panel);
                return;
            }
        }
        throw new AssertionError("no panel for " + kana);
    }

    private ViewGroup boxes() {
        return activity.findViewById(R.id.layout_answer);
    }

    private Word box(int index) {
        // The box's Word tag, null while the box is empty.
        return (Word) boxes().getChildAt(index).getTag(R.id.TAG_WORD);
    }

    private int focused() {
        int focused = -1;
        for (int i = 0; i < boxes().getChildCount(); i++) {
            // The focused box is recognised by the drawable its background was created from; a
            // second such box fails the test, and with none the result is −1.
            if (shadowOf(boxes().getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.img_answer_bg_selected) {
                assertEquals("one focused box", -1, focused);
                focused = i;
            }
        }
        return focused;
    }

    private int appearances() {
        // TOTAL returns a REAL read back as, for example, "3.0", so ".0" is stripped before
        // parsing; with no rows TOTAL gives 0.0.
        return Integer.parseInt(column("SELECT TOTAL(APPEAR_COUNT) FROM T_CARD_INFO").get(0).replace(".0", ""));
    }

    /** Spells the card's word with the panels, confirms, and checks that the next card came. */
    private void spellAndConfirm() throws Exception {
        String word = word();
        for (int i = 0; i < word.length(); i++) {
            // One right tap per character, each filling the focused box and moving the focus on.
            tap(word.substring(i, i + 1), true);
        }
        // Taken after spelling, so the rise checked below comes from the confirm alone.
        int before = appearances();
        click(activity.findViewById(R.id.btn_confirm));
        // A right answer shows the next card, one more appearance, with empty boxes sized to the
        // new word and the focus on the first box.
        assertEquals(before + 1, appearances());
        assertEquals(word().length(), boxes().getChildCount());
        assertNull(box(0));
        assertEquals(0, focused());
    }

    @Test
    public void hiraganaCardIsSpelledConfirmedAndLeft() throws Exception {
        click(activity.findViewById(R.id.btnHiragana));

        assertTrue(activity.getController().getMainAreaFragment() instanceof KanakanaFragment);
        // Found by the layout's resource ID, which marks the practice template as shown.
        assertNotNull(activity.findViewById(R.layout.template_kanakana));
        assertEquals("ひらがな", ((TextView) activity.findViewById(R.id.lblMode)).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.imgCard)).getDrawable());
        assertTrue(word().matches("\\p{InHiragana}+"));
        assertEquals(word().length(), boxes().getChildCount());
        // Opening the first card already counts as one appearance.
        assertEquals(1, appearances());
        spellAndConfirm();

        click(activity.findViewById(R.id.btnExit));
        assertTrue(activity.getController().getMainAreaFragment() instanceof MainFragment);
        assertNotNull(activity.findViewById(R.layout.template_main));
    }

    @Test
    public void katakanaCardIsSpelledAndConfirmed() throws Exception {
        click(activity.findViewById(R.id.btnKatakana));

        assertEquals("カタカナ", ((TextView) activity.findViewById(R.id.lblMode)).getText().toString());
        assertTrue(word().matches("\\p{InKatakana}+"));
        // Panels show katakana in this mode.
        assertTrue(panelKana().get(0).matches("\\p{InKatakana}"));
        spellAndConfirm();
    }

    @Test
    public void panelsStayDisabledWhileTheRightCardSlidesOut() throws Exception {
        click(activity.findViewById(R.id.btnHiragana));
        KanakanaFragment fragment = (KanakanaFragment) activity.getController().getMainAreaFragment();

        // 正解のあと: こたえあわせがパネルを止め、次のカードの選択肢が入る
        fragment.changeEnable(false);
        // Right after resetCard the panels stay off; they come back only once settle has run the
        // card change.
        fragment.resetCard();
        assertFalse(activity.findViewById(R.id.btn_1).isEnabled());
        assertFalse(activity.findViewById(R.id.btn_12).isEnabled());

        AppDriver.settle();
        assertTrue(activity.findViewById(R.id.btn_1).isEnabled());
        assertEquals(word().length(), boxes().getChildCount());
    }

    @Test
    public void cardWithoutItsPictureStillStarts() throws Exception {
        // Every card points to a missing image, so loading fails whichever card comes up.
        AppDriver.execute("UPDATE M_CARD SET IMAGE_NAME = 'nosuch.png'");
        click(activity.findViewById(R.id.btnHiragana));

        assertTrue(activity.getController().getMainAreaFragment() instanceof KanakanaFragment);
        assertEquals(word().length(), boxes().getChildCount());
    }

    @Test
    public void everyChoiceSetHoldsTwelvePanelsWithTheWordsKana() throws Exception {
        click(activity.findViewById(R.id.btnHiragana));
        // Six cards in a row, each checked before it is answered.
        for (int card = 0; card < 6; card++) {
            assertEquals(12, CardBean.getInstance().getSelection().length);
            for (char kana : word().toCharArray()) {
                // The message shows the word and the panels when a kana is missing.
                assertTrue(word() + " " + panelKana(), panelKana().contains(String.valueOf(kana)));
            }
            spellAndConfirm();
        }
    }

    @Test
    public void panelsMoveTheFocusRightAndABoxTapMovesItThere() throws Exception {
        click(activity.findViewById(R.id.btnHiragana));
        String word = word();
        int last = word.length() - 1;

        for (int i = 0; i <= last; i++) {
            assertEquals(i, focused());
            tap(word.substring(i, i + 1), true);
        }
        // A right tap on the last box leaves the focus there, since no box lies to its right.
        assertEquals(last, focused());
        // A wrong tap on the last box replaces its kana without moving the focus.
        tap(word.substring(last), false);
        assertEquals(last, focused());
        assertTrue(!word.substring(last).equals(box(last).getKana(mode())));

        // Tapping a box moves the focus to it; a panel tap then fills that box and moves the focus
        // to box 1.
        click(boxes().getChildAt(0));
        assertEquals(0, focused());
        tap(word.substring(0, 1), false);
        assertEquals(1, focused());
    }

    @Test
    public void wrongAndEmptyBoxesAreClearedAndTheFirstGetsTheFocus() throws Exception {
        click(activity.findViewById(R.id.btnHiragana));
        String word = word();
        int last = word.length() - 1;
        tap(word.substring(0, 1), true);
        // Box 0 is right, box 1 is wrong, and the rest are empty.
        tap(word.substring(1, 2), false);

        // A wrong answer adds no appearance and keeps the card; wrong and empty boxes are cleared,
        // right ones stay, and the focus goes to the first cleared box, here 1.
        click(activity.findViewById(R.id.btn_confirm));
        assertEquals(1, appearances());
        assertEquals(word, word());
        assertNotNull(box(0));
        assertNull(box(1));
        assertNull(box(last));
        assertEquals(1, focused());

        // 最後の箱だけ空けた答えも誤り
        for (int i = 1; i < last; i++) {
            tap(word.substring(i, i + 1), true);
        }
        // With only the last box empty the answer is still wrong, and the focus moves to that box.
        click(activity.findViewById(R.id.btn_confirm));
        assertEquals(1, appearances());
        assertEquals(last, focused());
        assertNotNull(box(0));
        // Filling the last box makes the answer right, and the next card counts a second
        // appearance.
        tap(word.substring(last), true);
        click(activity.findViewById(R.id.btn_confirm));
        assertEquals(2, appearances());
    }
}
