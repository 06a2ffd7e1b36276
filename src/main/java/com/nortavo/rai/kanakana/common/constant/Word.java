/*
 * Defines the kana table used by the cards: 83 constants, each pairing a hiragana and a katakana
 * string with an image resource for each script and four flags marking entry groups. Callers
 * resolve an entry by numeric id with lookUp or by its text in either script with lookupByWord,
 * and both fall back to A when nothing matches. getKana and getImgId then pick the hiragana or
 * katakana form from a CardMode id, treating any id other than KATAKANA's as hiragana.
 */
package com.nortavo.rai.kanakana.common.constant;

import com.nortavo.rai.kanakana.R;

public enum Word {
    /**
     * Ids run 1 to 83 in declaration order with no gaps, while the numbers inside the image
     * resource names follow a separate order, so GA has id 49 but uses the hiragana_16_ga and
     * katakana_16_ga images. The trailing booleans are, in order, isDakuon, isHandakuon, isSmall
     * and isBar; each constant sets at most one of them.
     */
    A(1, "あ", "ア",R.mipmap.hiragana_01_a,R.mipmap.katakana_01_a,false,false,false,false)
    ,I(2, "い", "イ",R.mipmap.hiragana_02_i,R.mipmap.katakana_02_i,false,false,false,false)
    ,U(3, "う", "ウ",R.mipmap.hiragana_03_u,R.mipmap.katakana_03_u,false,false,false,false)
    ,E(4, "え", "エ",R.mipmap.hiragana_04_e,R.mipmap.katakana_04_e,false,false,false,false)
    ,O(5, "お", "オ",R.mipmap.hiragana_05_o,R.mipmap.katakana_05_o,false,false,false,false)
    ,KA(6, "か", "カ",R.mipmap.hiragana_11_ka,R.mipmap.katakana_11_ka,false,false,false,false)
    ,KI(7, "き", "キ",R.mipmap.hiragana_12_ki,R.mipmap.katakana_12_ki,false,false,false,false)
    ,KU(8, "く", "ク",R.mipmap.hiragana_13_ku,R.mipmap.katakana_13_ku,false,false,false,false)
    ,KE(9, "け", "ケ",R.mipmap.hiragana_14_ke,R.mipmap.katakana_14_ke,false,false,false,false)
    ,KO(10, "こ", "コ",R.mipmap.hiragana_15_ko,R.mipmap.katakana_15_ko,false,false,false,false)
    ,SA(11, "さ", "サ",R.mipmap.hiragana_21_sa,R.mipmap.katakana_21_sa,false,false,false,false)
    ,SI(12, "し", "シ",R.mipmap.hiragana_22_shi,R.mipmap.katakana_22_shi,false,false,false,false)
    ,SU(13, "す", "ス",R.mipmap.hiragana_23_su,R.mipmap.katakana_23_su,false,false,false,false)
    ,SE(14, "せ", "セ",R.mipmap.hiragana_24_se,R.mipmap.katakana_24_se,false,false,false,false)
    ,SO(15, "そ", "ソ",R.mipmap.hiragana_25_so,R.mipmap.katakana_25_so,false,false,false,false)
    ,TA(16, "た", "タ",R.mipmap.hiragana_31_ta,R.mipmap.katakana_31_ta,false,false,false,false)
    ,TI(17, "ち", "チ",R.mipmap.hiragana_32_ti,R.mipmap.katakana_32_ti,false,false,false,false)
    ,TU(18, "つ", "ツ",R.mipmap.hiragana_33_tu,R.mipmap.katakana_33_tu,false,false,false,false)
    ,TE(19, "て", "テ",R.mipmap.hiragana_34_te,R.mipmap.katakana_34_te,false,false,false,false)
    ,TO(20, "と", "ト",R.mipmap.hiragana_35_to,R.mipmap.katakana_35_to,false,false,false,false)
    ,NA(21, "な", "ナ",R.mipmap.hiragana_41_na,R.mipmap.katakana_41_na,false,false,false,false)
    ,NI(22, "に", "ニ",R.mipmap.hiragana_42_ni,R.mipmap.katakana_42_ni,false,false,false,false)
    ,NU(23, "ぬ", "ヌ",R.mipmap.hiragana_43_nu,R.mipmap.katakana_43_nu,false,false,false,false)
    ,NE(24, "ね", "ネ",R.mipmap.hiragana_44_ne,R.mipmap.katakana_44_ne,false,false,false,false)
    ,NO(25, "の", "ノ",R.mipmap.hiragana_45_no,R.mipmap.katakana_45_no,false,false,false,false)
    ,HA(26, "は", "ハ",R.mipmap.hiragana_46_ha,R.mipmap.katakana_46_ha,false,false,false,false)
    ,HI(27, "ひ", "ヒ",R.mipmap.hiragana_47_hi,R.mipmap.katakana_47_hi,false,false,false,false)
    ,HU(28, "ふ", "フ",R.mipmap.hiragana_48_hu,R.mipmap.katakana_48_hu,false,false,false,false)
    ,HE(29, "へ", "ヘ",R.mipmap.hiragana_49_he,R.mipmap.katakana_49_he,false,false,false,false)
    ,HO(30, "ほ", "ホ",R.mipmap.hiragana_50_ho,R.mipmap.katakana_50_ho,false,false,false,false)
    ,MA(31, "ま", "マ",R.mipmap.hiragana_61_ma,R.mipmap.katakana_61_ma,false,false,false,false)
    ,MI(32, "み", "ミ",R.mipmap.hiragana_62_mi,R.mipmap.katakana_62_mi,false,false,false,false)
    ,MU(33, "む", "ム",R.mipmap.hiragana_63_mu,R.mipmap.katakana_63_mu,false,false,false,false)
    ,ME(34, "め", "メ",R.mipmap.hiragana_64_me,R.mipmap.katakana_64_me,false,false,false,false)
    ,MO(35, "も", "モ",R.mipmap.hiragana_65_mo,R.mipmap.katakana_65_mo,false,false,false,false)
    ,YA(36, "や", "ヤ",R.mipmap.hiragana_66_ya,R.mipmap.katakana_66_ya,false,false,false,false)
    ,YU(37, "ゆ", "ユ",R.mipmap.hiragana_67_yu,R.mipmap.katakana_67_yu,false,false,false,false)
    ,YO(38, "よ", "ヨ",R.mipmap.hiragana_68_yo,R.mipmap.katakana_68_yo,false,false,false,false)
    ,RA(39, "ら", "ラ",R.mipmap.hiragana_69_ra,R.mipmap.katakana_69_ra,false,false,false,false)
    ,RI(40, "り", "リ",R.mipmap.hiragana_70_ri,R.mipmap.katakana_70_ri,false,false,false,false)
    ,RU(41, "る", "ル",R.mipmap.hiragana_71_ru,R.mipmap.katakana_71_ru,false,false,false,false)
    ,RE(42, "れ", "レ",R.mipmap.hiragana_72_re,R.mipmap.katakana_72_re,false,false,false,false)
    ,RO(43, "ろ", "ロ",R.mipmap.hiragana_73_ro,R.mipmap.katakana_73_ro,false,false,false,false)
    ,WA(44, "わ", "ワ",R.mipmap.hiragana_74_wa,R.mipmap.katakana_74_wa,false,false,false,false)
    ,WI(45, "ゐ", "ヰ",R.mipmap.hiragana_75_wi,R.mipmap.katakana_75_wi,false,false,false,false)
    ,WE(46, "ゑ", "ヱ",R.mipmap.hiragana_76_we,R.mipmap.katakana_76_we,false,false,false,false)
    ,WO(47, "を", "ヲ",R.mipmap.hiragana_77_wo,R.mipmap.katakana_77_wo,false,false,false,false)
    ,NN(48, "ん", "ン",R.mipmap.hiragana_78_n,R.mipmap.katakana_78_n,false,false,false,false)
    ,GA(49, "が", "ガ",R.mipmap.hiragana_16_ga,R.mipmap.katakana_16_ga,true,false,false,false)
    ,GI(50, "ぎ", "ギ",R.mipmap.hiragana_17_gi,R.mipmap.katakana_17_gi,true,false,false,false)
    ,GU(51, "ぐ", "グ",R.mipmap.hiragana_18_gu,R.mipmap.katakana_18_gu,true,false,false,false)
    ,GE(52, "げ", "ゲ",R.mipmap.hiragana_19_ge,R.mipmap.katakana_19_ge,true,false,false,false)
    ,GO(53, "ご", "ゴ",R.mipmap.hiragana_20_go,R.mipmap.katakana_20_go,true,false,false,false)
    ,ZA(54, "ざ", "ザ",R.mipmap.hiragana_26_za,R.mipmap.katakana_26_za,true,false,false,false)
    ,ZI(55, "じ", "ジ",R.mipmap.hiragana_27_zi,R.mipmap.katakana_27_zi,true,false,false,false)
    ,ZU(56, "ず", "ズ",R.mipmap.hiragana_28_zu,R.mipmap.katakana_28_zu,true,false,false,false)
    ,ZE(57, "ぜ", "ゼ",R.mipmap.hiragana_29_ze,R.mipmap.katakana_29_ze,true,false,false,false)
    ,ZO(58, "ぞ", "ゾ",R.mipmap.hiragana_30_zo,R.mipmap.katakana_30_zo,true,false,false,false)
    ,DA(59, "だ", "ダ",R.mipmap.hiragana_36_da,R.mipmap.katakana_36_da,true,false,false,false)
    ,DI(60, "ぢ", "ヂ",R.mipmap.hiragana_37_di,R.mipmap.katakana_37_di,true,false,false,false)
    ,DU(61, "づ", "ヅ",R.mipmap.hiragana_38_du,R.mipmap.katakana_38_du,true,false,false,false)
    ,DE(62, "で", "デ",R.mipmap.hiragana_39_de,R.mipmap.katakana_39_de,true,false,false,false)
    ,DO(63, "ど", "ド",R.mipmap.hiragana_40_do,R.mipmap.katakana_40_do,true,false,false,false)
    ,BA(64, "ば", "バ",R.mipmap.hiragana_51_ba,R.mipmap.katakana_51_ba,true,false,false,false)
    ,BI(65, "び", "ビ",R.mipmap.hiragana_52_bi,R.mipmap.katakana_52_bi,true,false,false,false)
    ,BU(66, "ぶ", "ブ",R.mipmap.hiragana_53_bu,R.mipmap.katakana_53_bu,true,false,false,false)
    ,BE(67, "べ", "ベ",R.mipmap.hiragana_54_be,R.mipmap.katakana_54_be,true,false,false,false)
    ,BO(68, "ぼ", "ボ",R.mipmap.hiragana_55_bo,R.mipmap.katakana_55_bo,true,false,false,false)
    ,PA(69, "ぱ", "パ",R.mipmap.hiragana_56_pa,R.mipmap.katakana_56_pa,false,true,false,false)
    ,PI(70, "ぴ", "ピ",R.mipmap.hiragana_57_pi,R.mipmap.katakana_57_pi,false,true,false,false)
    ,PU(71, "ぷ", "プ",R.mipmap.hiragana_58_pu,R.mipmap.katakana_58_pu,false,true,false,false)
    ,PE(72, "ぺ", "ペ",R.mipmap.hiragana_59_pe,R.mipmap.katakana_59_pe,false,true,false,false)
    ,PO(73, "ぽ", "ポ",R.mipmap.hiragana_60_po,R.mipmap.katakana_60_po,false,true,false,false)
    ,LA(74, "ぁ", "ァ",R.mipmap.hiragana_79_a_small,R.mipmap.katakana_79_a_small,false,false,true,false)
    ,LI(75, "ぃ", "ィ",R.mipmap.hiragana_80_i_small,R.mipmap.katakana_80_i_small,false,false,true,false)
    ,LU(76, "ぅ", "ゥ",R.mipmap.hiragana_81_u_small,R.mipmap.katakana_81_u_small,false,false,true,false)
    ,LE(77, "ぇ", "ェ",R.mipmap.hiragana_82_e_small,R.mipmap.katakana_82_e_small,false,false,true,false)
    ,LO(78, "ぉ", "ォ",R.mipmap.hiragana_83_o_small,R.mipmap.katakana_83_o_small,false,false,true,false)
    ,LYA(79, "ゃ", "ャ",R.mipmap.hiragana_84_ya_small,R.mipmap.katakana_84_ya_small,false,false,true,false)
    ,LYU(80, "ゅ", "ュ",R.mipmap.hiragana_85_yu_small,R.mipmap.katakana_85_yu_small,false,false,true,false)
    ,LYO(81, "ょ", "ョ",R.mipmap.hiragana_86_yo_small,R.mipmap.katakana_86_yo_small,false,false,true,false)
    ,LTU(82, "っ", "ッ",R.mipmap.hiragana_87_tu_small,R.mipmap.katakana_87_tu_small,false,false,true,false)
    ,BAR(83, "ー", "ー",R.mipmap.hoka_06_yokobou,R.mipmap.hoka_06_yokobou,false,false,false,true)
    ;

    /**
     * Set only by the constructor; the two image fields hold ids from the generated R.mipmap
     * resource class, and BAR stores the same string and the same image id in both script fields.
     */
    private int id;
    private String hiragana;
    private String katakana;
    private int hiraganaImgId;
    private int katakanaImgId;

    /**
     * isDakuon is true for GA through BO (ids 49 to 68), isHandakuon for PA through PO, isSmall
     * for LA through LTU, and isBar only for BAR; the 48 entries A through NN set none of them.
     */
    private boolean isDakuon;
    private boolean isHandakuon;
    private boolean isSmall;
    private boolean isBar;

    /**
     * Arguments follow the column order of the constant table, so a new constant must list
     * hiragana before katakana and give the four flags in field order.
     */
    private Word(int id, String hiragana, String katakana, int hiraganaImgId, int katakanaImgId
            , boolean isDakuon, boolean isHandakuon, boolean isSmall, boolean isBar) {
        this.id = id;
        this.hiragana = hiragana;
        this.katakana = katakana;
        this.hiraganaImgId = hiraganaImgId;
        this.katakanaImgId = katakanaImgId;
        this.isDakuon = isDakuon;
        this.isHandakuon = isHandakuon;
        this.isSmall = isSmall;
        this.isBar = isBar;
    }

    public int getId() {
        return id;
    }

    public String getHiragana() {
        return hiragana;
    }

    public String getKatakana() {
        return katakana;
    }

    public int getHiraganaImgId() {
        return hiraganaImgId;
    }

    public int getKatakanaImgId() {
        return katakanaImgId;
    }

    public boolean isDakuon() {
        return isDakuon;
    }

    public boolean isHandakuon() {
        return isHandakuon;
    }

    public boolean isSmall() {
        return isSmall;
    }

    public boolean isBar() {
        return isBar;
    }

    /**
     * Linear scan of values() comparing ids; the first match wins, and an unknown id such as 0 or
     * 84 returns A, so a caller cannot tell a bad id from a real A (id 1).
     */
    public static Word lookUp(int id) {
        Word ret = A;
        for (Word w: values()) {
            if(w.getId() == id) {
                ret = w;
                break;
            }
        }
        return ret;
    }

    /**
     * Each constant is tested against its hiragana string first, then its katakana string, so
     * either script resolves to the same entry: "か" and "カ" both return KA. Matching is exact
     * String equality, so a multi-character string or null matches nothing and the result is A.
     * BAR has identical strings in both fields, so "ー" matches on the hiragana test.
     */
    public static Word lookupByWord(String word) {
        Word ret = A;
        for (Word w: Word.values()) {
            if(w.getHiragana().equals(word)){
                ret = w;
                break;
            } else if(w.getKatakana().equals(word)) {
                ret = w;
                break;
            }
        }
        return ret;
    }

    /**
     * Mode id 0 returns the hiragana string and KATAKANA's id 1 returns the katakana string; any
     * other id, including NONE's -1, falls through to hiragana. For example KA.getKana(1) gives
     * "カ" and KA.getKana(-1) gives "か".
     */
    public String getKana(int modeId){
        if(modeId == CardMode.HIRAGANA.getId()){
            return this.getHiragana();
        } else if(modeId == CardMode.KATAKANA.getId()){
            return this.getKatakana();
        }
        return this.getHiragana();
    }

    /**
     * Applies the same mode rule as getKana to the image resource ids: only id 1 selects the
     * katakana image, so getImgId(-1) returns the hiragana image, and for BAR both branches return
     * the same id.
     */
    public int getImgId(int modeId){
        if(modeId == CardMode.HIRAGANA.getId()){
            return this.getHiraganaImgId();
        } else if(modeId == CardMode.KATAKANA.getId()){
            return this.getKatakanaImgId();
        }
        return this.getHiraganaImgId();
    }
}
