/*
 * User-facing messages keyed by integer id, each with a Japanese description; lookUp maps a stored
 * id back to a constant.
 */
package com.nortavo.rai.kanakana.common.constant;

public enum MyMessage {
    NOTHING(0,""),
    UNKNOWN(1,"予期しないエラーが発生しました。"),
    CARDMODE_UNKNOWN(2,"モード選択が不明です。"),
    NO_CARD(3,"出題するカードがありません。"),
    FINISH_CARD(4,"出題するカードがなくなりました。"),
    EXIST_CHOICE(5,"チョイスモードの保存が存在します。");

    private int id;
    private String desc;

    private MyMessage(int id,String desc){
        this.id = id;
        this.desc = desc;
    }

    public int getId() {
        return id;
    }

    public String getDescription() {
        return desc;
    }

    /**
     * Unmatched ids, such as 6 or -1, return NOTHING instead of null.
     */
    public static MyMessage lookUp(int id) {
        MyMessage ret = NOTHING;
        for (MyMessage m: values()) {
            if (m.getId() == id) {
                ret = m;
                break;
            }
        }
        return ret;
    }
}
