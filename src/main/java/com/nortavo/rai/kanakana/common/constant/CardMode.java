/*
 * Maps a numeric card mode id to a named mode with a Japanese label; lookUp scans every constant
 * and returns NONE (id -1) when no id matches, and Word.getKana treats that as hiragana.
 */
package com.nortavo.rai.kanakana.common.constant;

public enum CardMode {
    NONE(-1,"不明"),
    HIRAGANA(0,"ひらがな"),
    KATAKANA(1,"カタカナ");

    private int id;
    private String name;

    private CardMode(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public static CardMode lookUp(int id) {
        CardMode ret = NONE;
        for (CardMode v: values()) {
            if (v.getId() == id) {
                ret = v;
                break;
            }
        }
        return  ret;
    }
}
