/*
 * Ten numbered levels plus NONE (id 0); lookUp falls back to NONE for unknown ids, and idValuesStr
 * lists only the numbered level ids as strings.
 */
package com.nortavo.rai.kanakana.common.constant;

public enum Level {
    NONE(0,""),
    LV1(1,"LEVEL 1"),
    LV2(2,"LEVEL 2"),
    LV3(3,"LEVEL 3"),
    LV4(4,"LEVEL 4"),
    LV5(5,"LEVEL 5"),
    LV6(6,"LEVEL 6"),
    LV7(7,"LEVEL 7"),
    LV8(8,"LEVEL 8"),
    LV9(9,"LEVEL 9"),
    LV10(10,"LEVEL10");

    private int id;
    private String name;

    private Level(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public static Level lookUp(int id) {
        Level ret = NONE;
        for (Level v: values()) {
            if (v.getId() == id) {
                ret = v;
                break;
            }
        }
        return  ret;
    }

    public static String[] idValuesStr() {
        // The array is one slot shorter than values() because the loop skips id 0, so exactly one
        // constant must carry id 0; with the eleven constants here the result is "1" through "10".
        String[] values = new String[values().length - 1];
        int i = 0;
        for (Level l: values()) {
            if(l.getId() != 0){
                values[i] = String.valueOf(l.getId());
                i ++;
            }
        }
        return values;
    }
}
