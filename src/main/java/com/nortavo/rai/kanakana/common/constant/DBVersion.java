/*
 * Lists database versions by integer id, each with a date range parsed from yyyy-MM-dd strings
 * while the constants are built. lookUp resolves a stored id to a constant, and idValuesStr lists
 * the ids as strings in declaration order, "1" to "6".
 */
package com.nortavo.rai.kanakana.common.constant;

import android.util.Log;

import com.nortavo.rai.kanakana.common.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public enum DBVersion {
    V_1(1,"Version1","1900-01-01","2015-01-01")
    ,V_2(2,"Version2","2015-10-01","2015-11-09")
    ,V_3(3,"Version3","2016-11-09","2018-05-30")
    ,V_4(4,"Version4","2018-05-30","2018-07-16")
    ,V_5(5,"Version5","2018-07-16","2020-01-22")
    ,V_6(6,"Version6","2020-01-22",null);

    private int id;
    private String name;

    /**
     * Parsed range bounds; either is null whenever toDate returns null, for example when parsing
     * fails.
     */
    private Date from = null;
    private Date to = null;

    private DBVersion(int id, String name, String from, String to) {
        this.id = id;
        this.name = name;
        this.from = toDate(from);
        this.to = toDate(to);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Unknown ids fall back to V_1 rather than null, so lookUp(0) and lookUp(7) both yield V_1.
     */
    public static DBVersion lookUp(int id) {
        DBVersion ret = V_1;
        for (DBVersion v: values()) {
            if (v.getId() == id) {
                ret = v;
                break;
            }
        }
        return  ret;
    }


    /**
     * Builds a new SimpleDateFormat on each call, so a parsed Date is midnight in the default time
     * zone; a ParseException is printed, logged under tag DBVersion and turned into a null result.
     */
    private static synchronized Date toDate(String date) {
        if(StringUtil.isEmpty(date)){
            return null;
        }
        Date ret = null;
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        try {
            ret = fmt.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            Log.e("DBVersion","parseError",e);
        }
        return ret;
    }

    public static String[] idValuesStr() {
        // every version has a non-zero id, so all of them are listed
        String[] values = new String[values().length];
        int i = 0;
        for (DBVersion l: values()) {
            if(l.getId() != 0){
                values[i] = String.valueOf(l.getId());
                i ++;
            }
        }
        return values;
    }
}
