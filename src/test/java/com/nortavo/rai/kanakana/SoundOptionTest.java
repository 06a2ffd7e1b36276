/*
 * The tests check the sound option in three ways. Tapping the sound switch writes option 1 to
 * T_OPTION, and the next launch reads it back. The stored value decides whether SEUtil plays
 * effects and speaks words. OptionDAO updates one option without touching the others. Effects are
 * read through SEUtil's static soundPool, fetched by AppDriver, and speech through Robolectric's
 * last TextToSpeech instance. Both are cleared before each check, so only the sounds from that
 * step count. The last test runs OptionDAO on an in-memory database, with no activity.
 */
package com.nortavo.rai.kanakana;

import static com.nortavo.rai.kanakana.AppDriver.click;
import static com.nortavo.rai.kanakana.AppDriver.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.media.SoundPool;
import android.speech.tts.TextToSpeech;
import android.widget.Switch;

import com.nortavo.rai.kanakana.activity.MainActivity;
import com.nortavo.rai.kanakana.bean.AppManager;
import com.nortavo.rai.kanakana.bean.MyStatusBean;
import com.nortavo.rai.kanakana.bean.card.CardBean;
import com.nortavo.rai.kanakana.common.SEUtil;
import com.nortavo.rai.kanakana.dao.OptionDAO;
import com.nortavo.rai.kanakana.dao.dto.OptionDTO;
import com.nortavo.rai.kanakana.dao.table.T_OPTION;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;
import java.util.Locale;

/** The sound option, with the gate that SEUtil keeps for effects and speech, and how options are stored. */
@RunWith(RobolectricTestRunner.class)
public class SoundOptionTest {

    @Before
    public void setUp() {
        // Makes the shadow speech engine answer Japanese as an available language when the app
        // checks or sets it.
        ShadowTextToSpeech.addLanguageAvailability(Locale.JAPAN);
    }

    private static ShadowSoundPool sounds() throws Exception {
        return shadowOf((SoundPool) AppDriver.getStatic(SEUtil.class, "soundPool"));
    }

    private static String spoken() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    private static Switch soundSwitch(MainActivity activity) {
        return activity.findViewById(R.id.switch_sound);
    }

    /** Taps ひらがな, then the card, and tells whether the effect sounded and the word was spoken. */
    private static boolean[] practice(MainActivity activity) throws Exception {
        // Both records are emptied first, so sounds left over from launching or from an earlier
        // round cannot make the result true.
        sounds().clearPlayed();
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).clearLastSpokenText();
        click(activity.findViewById(R.id.btnHiragana));
        click(activity.findViewById(R.id.layout_card_main));
        // Element 0 tells whether the enter effect was played. Element 1 compares the current
        // card's word with the last spoken text; nothing spoken gives null, so false.
        return new boolean[]{sounds().wasResourcePlayed(R.raw.se_enter_1),
                CardBean.getInstance().getNowCard().getWord().equals(spoken())};
    }

    @Test
    public void soundSwitchIsStoredSurvivesRestartsAndGatesTheSounds() throws Exception {
        AppDriver.startDataService();
        ActivityController<MainActivity> first = AppDriver.launch();
        // With the data service up, startup opens two dialogs in a row, which must be closed
        // before the switch is reached.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_close));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_close));
        // A first launch starts with the sound off; option 1 reads "0".
        assertFalse(soundSwitch(first.get()).isChecked());

        click(soundSwitch(first.get()));
        // One tap stores option 1 as "1". Option 2 reads "4", left by the download at startup. The
        // rows sort by their joined text, so "1,1" comes before "2,4".
        assertEquals(Arrays.asList("1,1", "2,4"), column("SELECT OPTION_ID || ',' || OPTION_VALUE FROM T_OPTION ORDER BY 1"));
        // The activity is destroyed so that the next launch must read the switch back from
        // storage.
        first.pause().stop().destroy();

        ActivityController<MainActivity> second = AppDriver.launch();
        assertTrue(soundSwitch(second.get()).isChecked());
        assertTrue(Arrays.equals(new boolean[]{true, true}, practice(second.get())));
        click(second.get().findViewById(R.id.btnExit));

        click(soundSwitch(second.get()));
        second.pause().stop().destroy();
        MainActivity third = AppDriver.launch().get();
        assertFalse(soundSwitch(third).isChecked());
        // Switching off stores "0" rather than removing the option.
        assertEquals("0", MyStatusBean.getOptionsMap().get(1));
        assertTrue(Arrays.equals(new boolean[]{false, false}, practice(third)));
    }

    @Test
    public void effectsAndSpeechSoundOnlyWithTheOptionOn() throws Exception {
        AppManager.setContext(RuntimeEnvironment.getApplication());
        AppDriver.setStatic(SEUtil.class, "soundPool", null);
        SEUtil.loadAllSound();
        AppDriver.answerSpeechEngine();

        // null stands for an unset option. "ON" shows that only the exact string "1" turns the
        // sound on.
        for (String value : new String[]{null, "0", "ON", "1"}) {
            MyStatusBean.getOptionsMap().put(1, value);
            sounds().clearPlayed();
            shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).clearLastSpokenText();
            SEUtil.play(R.raw.se_correct);
            SEUtil.speak("かに", TextToSpeech.QUEUE_FLUSH, null, "1");
            boolean on = "1".equals(value);
            // The option value is the assertion message, so a failure names the case.
            assertEquals(value, on, sounds().wasResourcePlayed(R.raw.se_correct));
            assertEquals(value, on ? "かに" : null, spoken());
        }
    }

    @Test
    public void upsertingAnOptionKeepsTheOthers() throws Exception {
        // A database created with a null path lives only in memory and holds just the T_OPTION
        // table.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL(T_OPTION.CREATE_TABLE);
        OptionDAO dao = new OptionDAO();
        dao.upsertOption(db, option("u", 1, "1"));
        dao.upsertOption(db, option("u", 2, "4"));
        dao.upsertOption(db, option("v", 1, "0"));
        // A second write to user u's option 1 replaces its value. Afterwards u still has 2 rows,
        // with option 1 at "0" and option 2 at "4", and user v's own option 1 is unaffected.
        dao.upsertOption(db, option("u", 1, "0"));

        assertEquals(2, dao.getOptions(db, "u").size());
        for (OptionDTO option : dao.getOptions(db, "u")) {
            assertEquals(option.getOptionId() == 1 ? "0" : "4", option.getValue());
        }
        assertEquals(1, dao.getOptions(db, "v").size());
        // A user with no options gets an empty list, not null.
        assertTrue(dao.getOptions(db, "w").isEmpty());
    }

    private static OptionDTO option(String userId, int id, String value) {
        OptionDTO option = new OptionDTO();
        option.setUserId(userId);
        option.setOptionId(id);
        option.setValue(value);
        return option;
    }
}
