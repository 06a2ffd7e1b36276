/*
 * Checks the database layer on real SQLite. It covers the version 2 upgrade that runs on launch,
 * the statements InitSQL picks for each version, login counting, card filtering and the appear
 * counter. The upgrade test writes a file that the app then opens. The other tests build in-memory
 * databases from the table definitions and call the DAOs on them directly.
 */
package com.nortavo.rai.kanakana;

import static com.nortavo.rai.kanakana.AppDriver.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.nortavo.rai.kanakana.bean.MyStatusBean;
import com.nortavo.rai.kanakana.dao.CardDAO;
import com.nortavo.rai.kanakana.dao.InitSQL;
import com.nortavo.rai.kanakana.dao.UserDAO;
import com.nortavo.rai.kanakana.dao.dto.CardDetailDTO;
import com.nortavo.rai.kanakana.dao.dto.LoginHistoryDTO;
import com.nortavo.rai.kanakana.dao.dto.UserDTO;
import com.nortavo.rai.kanakana.dao.table.M_CARD;
import com.nortavo.rai.kanakana.dao.table.T_CARD_INFO;
import com.nortavo.rai.kanakana.dao.table.T_OPTION;
import com.nortavo.rai.kanakana.dao.table.T_USER_INFO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The upgrade of an old database, with the rules of the DAOs and of InitSQL. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /**
     * One hour in milliseconds, used to place the last login relative to now.
     */
    private static final long HOUR = 60L * 60 * 1000;

    @Test
    public void databaseOfAnEarlierVersionIsUpgradedWhenOpened() throws Exception {
        // Stops any stub left by another test, so launch runs without the data service.
        AppDriver.stopDataService();
        // Written under the name the app opens, before launch, so the app finds an existing file.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("mygame.db"), null);
        old.execSQL(M_CARD.CREATE_TABLE);
        old.execSQL(T_USER_INFO.CREATE_TABLE);
        old.execSQL(T_CARD_INFO.CREATE_TABLE);
        // Card 194 is inserted so the test can show the upgrade deleting it; it is missing from
        // the expected IDs below.
        old.execSQL("INSERT INTO M_CARD VALUES (194, 0, 'いぬ', 'i0148_inu', 0, 0, 0, 0, 0, 0)");
        // Fills the columns as chain 3, max 5, total 40; a last login two hours back leaves the
        // total at 40, as the login test below traces.
        old.execSQL("INSERT INTO T_USER_INFO VALUES ('12345678.00000001', 3, 5, 40, ?, 1400000000000)",
                new Object[]{System.currentTimeMillis() - 2 * HOUR});
        // Version 2 is what makes the app's open an upgrade from that version instead of a fresh
        // create.
        old.setVersion(2);
        old.close();

        AppDriver.launch();

        // The upgrade must have created T_OPTION, which the old file lacked.
        assertEquals(Arrays.asList("T_OPTION"), column("SELECT name FROM sqlite_master WHERE name = 'T_OPTION'"));
        // Afterwards M_CARD holds exactly the initial rows, 1 to 10 and 10001 to 10004, with 194
        // gone.
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "10001", "10002", "10003", "10004"),
                column("SELECT CARD_ID FROM M_CARD ORDER BY CARD_ID"));
        // The existing user ID is kept instead of a new user being made.
        assertEquals("12345678.00000001", MyStatusBean.getId());
        assertEquals(Arrays.asList("40"), column("SELECT TOTAL_LOGIN_COUNT FROM T_USER_INFO"));
    }

    @Test
    public void updateSqlDependsOnTheVersion() {
        // From version 2, T_OPTION comes first and the initial data runs only after card 194 is
        // deleted.
        List<String> v2 = InitSQL.getUpdateSQL(2);
        assertEquals(T_OPTION.CREATE_TABLE, v2.get(0));
        assertTrue(v2.containsAll(InitSQL.INIT_LIST));
        assertTrue(v2.indexOf(InitSQL.INIT_LIST.get(0)) > v2.indexOf("DELETE FROM M_CARD WHERE CARD_ID = 194;"));

        // Version 3 already has T_OPTION but still deletes card 193.
        List<String> v3 = InitSQL.getUpdateSQL(3);
        assertFalse(v3.contains(T_OPTION.CREATE_TABLE));
        assertTrue(v3.contains("DELETE FROM M_CARD WHERE CARD_ID = 193;"));

        List<String> v4 = InitSQL.getUpdateSQL(4);
        assertFalse(v4.contains("DELETE FROM M_CARD WHERE CARD_ID = 193;"));
        // Version 4 gets 24 statements of its own plus the initial data.
        assertEquals(24 + InitSQL.INIT_LIST.size(), v4.size());

        // Version 5 gets only the initial data, and version 6 gets nothing.
        assertEquals(InitSQL.INIT_LIST, InitSQL.getUpdateSQL(5));
        assertTrue(InitSQL.getUpdateSQL(6).isEmpty());
    }

    /**
     * Parameters come in a different order from the columns: they are inserted as chain, max,
     * total and last login after user 'u', with a fixed first-login time.
     */
    private static SQLiteDatabase userDb(long lastLogin, int total, int chain, int max) {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL(T_USER_INFO.CREATE_TABLE);
        db.execSQL("INSERT INTO T_USER_INFO VALUES ('u', ?, ?, ?, ?, 1400000000000)",
                new Object[]{chain, max, total, lastLogin});
        return db;
    }

    /**
     * Joins total, chain, max chain and the first-today flag, so one assertEquals checks all four.
     */
    private static String counts(LoginHistoryDTO history) {
        return history.getTotalLoginCount() + "," + history.getChainLoginCount() + ","
                + history.getMaxChainLogin() + "," + history.isTodayFirst();
    }

    @Test
    public void loginHistoryCountsDaysAndStreaks() throws Exception {
        UserDAO dao = new UserDAO();
        long now = System.currentTimeMillis();

        // For a new user, adding sets a last login date and the first update counts day one; a
        // second update on the same day changes nothing and reports not first.
        SQLiteDatabase first = SQLiteDatabase.create(null);
        first.execSQL(T_USER_INFO.CREATE_TABLE);
        UserDTO user = new UserDTO();
        user.setUserId("u");
        dao.addUser(first, user);
        assertTrue(dao.getUser(first).getLastLoginDate() != null);
        assertEquals("1,1,1,true", counts(dao.updateLoginHistory(first, "u")));
        assertEquals("1,1,1,false", counts(dao.updateLoginHistory(first, "u")));
        assertEquals(1, dao.getUser(first).getTotalLoginCount());
        assertTrue(dao.getUser(first).getFirstLoginDate().getTime() > 0);

        // Two hours back changes no count; 25 hours back makes the total 11 and extends the chain
        // to 4; 73 hours back makes the total 11 but restarts the chain at 1, with the max staying
        // 5.
        assertEquals("10,3,5,false", counts(dao.updateLoginHistory(userDb(now - 2 * HOUR, 10, 3, 5), "u")));
        assertEquals("11,4,5,true", counts(dao.updateLoginHistory(userDb(now - 25 * HOUR, 10, 3, 5), "u")));
        assertEquals("11,1,5,true", counts(dao.updateLoginHistory(userDb(now - 73 * HOUR, 10, 3, 5), "u")));
        // Here the chain equals the max, so extending it to 6 raises the max to 6 too, and the new
        // max is stored.
        SQLiteDatabase record = userDb(now - 25 * HOUR, 10, 5, 5);
        assertEquals("11,6,6,true", counts(dao.updateLoginHistory(record, "u")));
        assertEquals(6, dao.getUser(record).getMaxChainLogin());
    }

    @Test
    public void cardListKeepsTheModeAndLeavesOutTheFlaggedCards() throws Exception {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL(M_CARD.CREATE_TABLE);
        // The four columns after the image name are flags: cards 2 to 5 each set one of them, and
        // card 6 alone is mode 1.
        db.execSQL("INSERT INTO M_CARD VALUES (1, 0, 'かき', 'a', 0, 0, 0, 0, 0, 0)");
        db.execSQL("INSERT INTO M_CARD VALUES (2, 0, 'ぶた', 'b', 1, 0, 0, 0, 0, 0)");
        db.execSQL("INSERT INTO M_CARD VALUES (3, 0, 'ぱん', 'c', 0, 1, 0, 0, 0, 0)");
        db.execSQL("INSERT INTO M_CARD VALUES (4, 0, 'きゃべつ', 'd', 0, 0, 1, 0, 0, 0)");
        db.execSQL("INSERT INTO M_CARD VALUES (5, 0, 'けーき', 'e', 0, 0, 0, 1, 0, 0)");
        db.execSQL("INSERT INTO M_CARD VALUES (6, 1, 'カキ', 'a', 0, 0, 0, 0, 0, 0)");
        CardDAO dao = new CardDAO();

        // With all four false, every mode 0 card comes back; each true argument drops the card
        // whose matching flag is 1, so all true leaves only card 1.
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), ids(dao.getCardList(db, 0, false, false, false, false)));
        assertEquals(Arrays.asList(1, 3, 4, 5), ids(dao.getCardList(db, 0, true, false, false, false)));
        assertEquals(Arrays.asList(1, 2, 4, 5), ids(dao.getCardList(db, 0, false, true, false, false)));
        assertEquals(Arrays.asList(1, 2, 3, 5), ids(dao.getCardList(db, 0, false, false, true, false)));
        assertEquals(Arrays.asList(1), ids(dao.getCardList(db, 0, true, true, true, true)));
        // Mode 1 returns only card 6, so the mode is kept.
        assertEquals(Arrays.asList(6), ids(dao.getCardList(db, 1, false, false, false, true)));
        // Index 4 is card 5, whose fourth flag reads back as isBar.
        CardDetailDTO bar = dao.getCardList(db, 0, false, false, false, false).get(4);
        assertTrue(bar.isBar() && !bar.isSmall() && "けーき".equals(bar.getWord()));
    }

    private static List<Integer> ids(List<CardDetailDTO> cards) {
        List<Integer> ids = new ArrayList<>();
        for (CardDetailDTO card : cards) {
            ids.add(card.getId());
        }
        return ids;
    }

    @Test
    public void appearCountIsInsertedThenRaised() throws Exception {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL(T_CARD_INFO.CREATE_TABLE);
        CardDAO dao = new CardDAO();
        // The first call for a user and card inserts a count of 1, and a repeat adds 1; rows are
        // keyed by both, so v7 is apart from u7.
        dao.addAppearCount(db, "u", "7");
        dao.addAppearCount(db, "u", "8");
        dao.addAppearCount(db, "u", "7");
        dao.addAppearCount(db, "v", "7");

        // Concatenation turns each row into one string; for example, user u, card 7, count 2 gives
        // u7:2.
        assertEquals(Arrays.asList("u7:2", "u8:1", "v7:1"),
                column(db, "SELECT USER_ID || CARD_ID || ':' || APPEAR_COUNT FROM T_CARD_INFO ORDER BY 1"));
    }
}
