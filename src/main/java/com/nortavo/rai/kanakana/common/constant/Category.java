/*
 * Part-of-speech categories, each with an integer id, a Japanese name and a short parenthesized
 * label returned by getDispName.
 */
package com.nortavo.rai.kanakana.common.constant;

public enum Category {
    NONE(0, "-", "-"),
    MEISHI(1, "名詞", "(名)"),
    DOSHI(2, "動詞", "(動)"),
    DAIMEISHI(3, "代名詞", "(代)"),
    HUKUSHI(4, "副詞", "(副)"),
    ZENCHISHI(5, "前置詞","(前)"),
    SETSUZOKUSHI(6, "接続詞","(接)"),
    KEIYOUSHI(7, "形容詞","(形)")
    ;

    private int id;
    private String name;
    private String dispName;

    private Category(int id, String name, String dispName) {
        this.id = id;
        this.name = name;
        this.dispName = dispName;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
    public String getDispName() {
        return dispName;
    }
    /**
     * Linear scan over values(); an id with no match, such as 8 or -1, returns NONE, whose name
     * and display label are both "-".
     */
    public static Category lookUp(int id) {
        Category ret = NONE;
        for (Category v: values()) {
            if (v.getId() == id) {
                ret = v;
                break;
            }
        }
        return  ret;
    }
}
