/*
 * Builds ordered lists of SQL statements for the card master, user, card-info and option tables: a
 * full build from scratch, a drop of all four tables, and a set of upgrade statements chosen by a
 * stored version number. The card seed rows live in INIT_LIST, which the static initializer fills
 * once and which both getCurrentSQL and getUpdateSQL use, so a change there affects fresh builds
 * and upgrades alike. The lists only hold strings. A caller must run them one by one in list
 * order, because later statements depend on earlier ones, such as creates before inserts.
 */
package com.nortavo.rai.kanakana.dao;

import com.nortavo.rai.kanakana.dao.table.M_CARD;
import com.nortavo.rai.kanakana.dao.table.T_CARD_INFO;
import com.nortavo.rai.kanakana.dao.table.T_OPTION;
import com.nortavo.rai.kanakana.dao.table.T_USER_INFO;

import java.util.ArrayList;
import java.util.List;

/**
 * 初期DDL/DML取得クラス
 */
public class InitSQL {

    /**
     * 初期SQL
     */
    public static final List<String> INIT_LIST = new ArrayList<>();

    // カードマスタ
    static {
        // The seed list begins by emptying M_CARD, so running it leaves the table with exactly the
        // rows below, whatever it held before. When getUpdateSQL appends it last, any card rows
        // inserted earlier in the same upgrade are removed again.
        INIT_LIST.add("DELETE FROM M_CARD;");
        // Each row has ten values. The rows with IDs 10001 to 10004 carry 1 as their second value
        // and reuse the image file of the rows with IDs 3, 6, 9 and 10; every other seed row
        // carries 0 there.
        INIT_LIST.add("INSERT INTO M_CARD VALUES"
                + " (1, 0, 'ききゅう', 'i0001_kikyuu.png', 0, 0, 1, 0, 43858, 43858);");

        //親コード
        INIT_LIST.add("INSERT INTO M_CARD VALUES"
                + " (2, 0, 'きんぎょ', 'i0002_kingyo.png', 1, 0, 1, 0, 43858, 43858);");
        INIT_LIST.add("INSERT INTO M_CARD VALUES"
                + " (3, 0, 'きのこ', 'i0003_kinoko.png', 0, 0, 0, 0, 43858, 43858);");

        //子コード
        INIT_LIST.add("INSERT INTO M_CARD VALUES"
                + " (10001, 1, 'キノコ', 'i0003_kinoko.png', 0, 0, 0, 0, 43858, 43858);");

        //親コード
        INIT_LIST.add("INSERT INTO M_CARD VALUES"
                + " (4, 0, 'こいのぼり', 'i0004_koinobori.png', 1, 0, 0, 0, 43858, 43858);");
        INIT_LIST.add("INSERT INTO M_CARD VALUES"
                + " (5, 0, 'くり', 'i0005_kuri.png', 0, 0, 0, 0, 43858, 43858);");

        //親コード
        INIT_LIST.add("INSERT INTO M_CARD VALUES"
                + " (6, 0, 'きゅうり', 'i0006_kyuuri.png', 0, 0, 1, 0, 43858, 43858);");

        //子コード
        INIT_LIST.add("INSERT INTO M_CARD VALUES"
                + " (10002, 1, 'キュウリ', 'i0006_kyuuri.png', 0, 0, 1, 0, 43858, 43858);");
        INIT_LIST.add("INSERT INTO M_CARD VALUES"
                + " (7, 0, 'まくら', 'i0007_makura.png', 0, 0, 0, 0, 43858, 43858);");

        //親コード
        INIT_LIST.add("INSERT INTO M_CARD VALUES"
                + " (8, 0, 'とけい', 'i0008_tokei.png', 0, 0, 0, 0, 43858, 43858);");
        INIT_LIST.add("INSERT INTO M_CARD VALUES"
                + " (9, 0, 'せみ', 'i0009_semi.png', 0, 0, 0, 0, 43858, 43858);");

        //子コード
        INIT_LIST.add("INSERT INTO M_CARD VALUES"
                + " (10003, 1, 'セミ', 'i0009_semi.png', 0, 0, 0, 0, 43858, 43858);");
        INIT_LIST.add("INSERT INTO M_CARD VALUES"
                + " (10, 0, 'ちょう', 'i0010_tyou.png', 0, 0, 1, 0, 43858, 43858);");

        //子コード
        INIT_LIST.add("INSERT INTO M_CARD VALUES"
                + " (10004, 1, 'チョウ', 'i0010_tyou.png', 0, 0, 1, 0, 43858, 43858);");
    }

    /**
     * 現行のデータを構築するためのSQLを取得
     *
     * @return
     */
    public static List<String> getCurrentSQL() {
        // Table creation comes first so that the DELETE and INSERT statements of INIT_LIST,
        // appended after it, find M_CARD already in place.
        List<String> allTable = new ArrayList<>();

        allTable.add(M_CARD.CREATE_TABLE);
        allTable.add(T_USER_INFO.CREATE_TABLE);
        allTable.add(T_CARD_INFO.CREATE_TABLE);
        allTable.add(T_OPTION.CREATE_TABLE);

        // Only M_CARD gets seed rows; the user, card-info and option tables start empty.
        allTable.addAll(INIT_LIST);
        return allTable;
    }

    /**
     * 全テーブルDrop
     *
     * @return
     */
    public static List<String> getAllDrop() {
        // These use plain DROP TABLE, so in SQLite each statement raises an error if its table
        // does not exist; running the list expects all four tables to be present.
        List<String> allTable = new ArrayList<>();

        allTable.add("drop table " + "M_CARD");
        allTable.add("drop table " + "T_USER_INFO");
        allTable.add("drop table " + "T_CARD_INFO");
        allTable.add("drop table " + "T_OPTION");

        return allTable;
    }


    /**
     * バージョン別更新SQL取得
     *
     * @param version バージョン
     * @return 更新SQL
     */
    public static List<String> getUpdateSQL(int version) {
        // The checks below are independent and cumulative, so an older version collects every
        // later block in ascending order. For example, version 2 gets the option table, the fixes
        // to IDs 193 to 216, the card additions and the reseed. Version 4 gets only the card
        // additions and the reseed, and version 6 or higher gets an empty list.
        List<String> updateTable = new ArrayList<>();

        // バージョン3より前はオプションテーブルを作成
        if (version < 3) {
            // Only versions below 3 create T_OPTION here; for new databases getCurrentSQL creates
            // it.
            updateTable.add(T_OPTION.CREATE_TABLE);
        }

        // バージョン3以前は更新
        if (version < 4) {
            // Deleting IDs 193, 194, 215 and 216 first means the inserts that follow do not meet
            // old rows with those IDs. ID 194 is deleted and not inserted again.
            updateTable.add("DELETE FROM M_CARD WHERE CARD_ID = 193;");
            updateTable.add("DELETE FROM M_CARD WHERE CARD_ID = 194;");
            updateTable.add("DELETE FROM M_CARD WHERE CARD_ID = 215;");
            updateTable.add("DELETE FROM M_CARD WHERE CARD_ID = 216;");
            updateTable.add("INSERT INTO M_CARD VALUES" +
                    " (193, 0, 'いえ', 'i0147_ie', '0', 0, 0, 0, 1468681200000, 1468681200000);");
            updateTable.add("INSERT INTO M_CARD VALUES" +
                    " (215, 0, 'はなぢ', 'i0166_hanadi', '1', 0, 0, 0, 1468681200000, 1468681200000);");
            updateTable.add("INSERT INTO M_CARD VALUES" +
                    " (216, 0, 'かぜ', 'i0167_kaze', '1', 0, 0, 0, 1468681200000, 1468681200000);");
        }

        // バージョン4以前は更新
        if (version < 5) {
            // IDs 218 to 241 are inserted without a prior delete. The pairs 231 and 232, and 235
            // and 236, share an image name.
            updateTable.add("INSERT INTO M_CARD VALUES" +
                    " (218, 1, 'ズボン', 'i0168_zubon', 1, 0, 0, 0, 1531321205872, 1531321205872);");
            updateTable.add("INSERT INTO M_CARD VALUES" +
                    " (219, 1, 'ベビーカー', 'i0169_babycar', 1, 0, 0, 1, 1531321205872, 1531321205872);");
            updateTable.add("INSERT INTO M_CARD VALUES" +
                    " (220, 1, 'ベルト', 'i0170_beruto', 1, 0, 0, 0, 1531321205872, 1531321205872);");
            updateTable.add("INSERT INTO M_CARD VALUES" +
                    " (221, 0, 'ぼうし', 'i0171_bousi', 1, 0, 0, 0, 1531321205872, 1531321205872);");
            updateTable.add("INSERT INTO M_CARD VALUES" +
                    " (222, 1, 'ブランコ', 'i0172_buranko', 1, 0, 0, 0, 1531321205872, 1531321205872);");
            updateTable.add("INSERT INTO M_CARD VALUES" +
                    " (223, 1, 'バス', 'i0173_bus', 1, 0, 0, 0, 1531321205872, 1531321205872);");
            updateTable.add("INSERT INTO M_CARD VALUES" +
                    " (224, 1, 'チョコレート', 'i0174_chocolate', 0, 0, 1, 1, 1531321205872, 1531321205872);");
            updateTable.add("INSERT INTO M_CARD VALUES" +
                    " (225, 0, 'でんき', 'i0175_denki', 1, 0, 0, 0, 1531321205872, 1531321205872);");
            updateTable.add("INSERT INTO M_CARD VALUES" +
                    " (226, 1, 'ハンガー', 'i0176_hanger', 1, 0, 0, 1, 1531321205872, 1531321205872);");
            updateTable.add("INSERT INTO M_CARD VALUES" +
                    " (227, 0, 'いす', 'i0177_isu', 0, 0, 0, 0, 1531321205872, 1531321205872);");
            updateTable.add("INSERT INTO M_CARD VALUES" +
                    " (228, 1, 'カンガルー', 'i0178_kangaru', 1, 0, 0, 1, 1531321205872, 1531321205872);");
            updateTable.add("INSERT INTO M_CARD VALUES" +
                    " (229, 1, 'コアラ', 'i0179_koara', 0, 0, 0, 0, 1531321205872, 1531321205872);");
            updateTable.add("INSERT INTO M_CARD VALUES" +
                    " (230, 0, 'くも', 'i0180_kumo', 0, 0, 0, 0, 1531321205872, 1531321205872);");
            updateTable.add("INSERT INTO M_CARD VALUES" +
                    " (231, 0, 'くも', 'i0181_kumo2', 0, 0, 0, 0, 1531321205872, 1531321205872);");
            updateTable.add("INSERT INTO M_CARD VALUES" +
                    " (232, 1, 'クモ', 'i0181_kumo2', 0, 0, 0, 0, 1531321205872, 1531321205872);");
            updateTable.add("INSERT INTO M_CARD VALUES" +
                    " (233, 0, 'くつ', 'i0182_kutu', 0, 0, 0, 0, 1531321205872, 1531321205872);");
            updateTable.add("INSERT INTO M_CARD VALUES" +
                    " (234, 1, 'マスク', 'i0183_masuku', 0, 0, 0, 0, 1531321205872, 1531321205872);");
            updateTable.add("INSERT INTO M_CARD VALUES" +
                    " (235, 0, 'めがね', 'i0184_megane', 1, 0, 0, 0, 1531321205872, 1531321205872);");
            updateTable.add("INSERT INTO M_CARD VALUES" +
                    " (236, 1, 'メガネ', 'i0184_megane', 1, 0, 0, 0, 1531321205872, 1531321205872);");
            updateTable.add("INSERT INTO M_CARD VALUES" +
                    " (237, 0, 'おこめ', 'i0185_okome', 0, 0, 0, 0, 1531321205872, 1531321205872);");
            updateTable.add("INSERT INTO M_CARD VALUES" +
                    " (238, 1, 'スマートフォン', 'i0186_smartphone', 0, 0, 1, 1, 1531321205872, 1531321205872);");
            updateTable.add("INSERT INTO M_CARD VALUES" +
                    " (239, 0, 'すべりだい', 'i0187_suberidai', 1, 0, 0, 0, 1531321205872, 1531321205872);");
            updateTable.add("INSERT INTO M_CARD VALUES" +
                    " (240, 1, 'テーブル', 'i0188_table', 1, 0, 0, 1, 1531321205872, 1531321205872);");
            updateTable.add("INSERT INTO M_CARD VALUES" +
                    " (241, 1, 'ティッシュ', 'i0189_tissue', 0, 0, 1, 1, 1531321205872, 1531321205872);");
        }

        // バージョン5以前は更新
        if (version < 6) {
            // INIT_LIST starts with DELETE FROM M_CARD and is appended last, so any version below
            // 6 ends the upgrade with M_CARD holding only the INIT_LIST rows, whatever the earlier
            // blocks inserted.
            updateTable.addAll(INIT_LIST);
        }

        // An empty list means no upgrade statements apply to this version.
        return updateTable;
    }
}
