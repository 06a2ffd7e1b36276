/*
 * Reads and writes per-user option values in T_OPTION; each method takes an open SQLiteDatabase
 * from the caller. getOptions selects every row for one user ID and maps the user ID, option ID
 * and value into OptionDTO objects. upsertOption writes one DTO back and stamps the current time
 * into both timestamp columns.
 */
package com.nortavo.rai.kanakana.dao;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

import com.nortavo.rai.kanakana.common.DateUtil;
import com.nortavo.rai.kanakana.dao.dto.OptionDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * オプション情報を管理するDBAccess層クラス
 *
 */
public class OptionDAO extends CommonDAO {

    /**
     * ユーザIDに紐づくオプション情報を取得する
     * 
     * @param db DBオブジェクト
     * @param userId ユーザID
     * @return オプション情報リスト
     * @throws Exception 
     */
    public List<OptionDTO> getOptions(SQLiteDatabase db, String userId) throws Exception {

        SQLiteCursor cur = null;
        
        StringBuilder query = new StringBuilder();
        
        query.append(" SELECT "); 
        query.append("USER_ID").append(",");
        query.append("OPTION_ID").append(",");
        query.append("OPTION_VALUE").append(",");
        query.append("CREATED_WHEN").append(",");
        query.append("UPDATED_WHEN");
        query.append(" FROM "); 
        query.append("T_OPTION").append(" "); 
        query.append(" WHERE ");
        query.append("USER_ID").append(" = ? ");
        
        // The user ID is bound as a query parameter rather than concatenated into the SQL text.
        cur = (SQLiteCursor)db.rawQuery(query.toString(), 
        new String[]{userId});
        
        List<OptionDTO> options = new ArrayList<>();
        String columnName = null;
        
        // A user with no options yields an empty list, never null.
        while (cur.moveToNext()) {
        	OptionDTO row = new OptionDTO();
            
        	columnName = "USER_ID";
            row.setUserId(cur.getString(cur.getColumnIndex(columnName))); 
            
            columnName = "OPTION_ID";
            row.setOptionId(cur.getInt(cur.getColumnIndex(columnName))); 
            
            columnName = "OPTION_VALUE";
            row.setValue(cur.getString(cur.getColumnIndex(columnName))); 
            
            options.add(row); 
        }
        cur.close();
        
        return options;
    }

    /**
     * オプションを登録更新する
     *
     * @param db    DBオブジェクト
     * @param option オプション情報
     */
    public void upsertOption(SQLiteDatabase db, OptionDTO option) {

        // A single timestamp is taken and used for both CREATED_WHEN and UPDATED_WHEN.
        Date sysDate = DateUtil.sysDate();

        StringBuilder query = new StringBuilder();

        // With OR REPLACE, the row of the same user and option (the primary key of T_OPTION) is
        // replaced instead of raising an error; the other options are kept.
        query.append(" INSERT OR REPLACE INTO ");
        query.append("T_OPTION").append(" ");
        query.append(" ( ");
        query.append("USER_ID").append(",");
        query.append("OPTION_ID").append(",");
        query.append("OPTION_VALUE").append(",");
        query.append("CREATED_WHEN").append(",");
        query.append("UPDATED_WHEN");
        query.append(" ) VALUES (");
        query.append("    ?, ");
        query.append("    ?, ");
        query.append("    ?, ");
        query.append("    ?, ");
        query.append("    ? ");
        query.append(" )  ");

        // SQLite's REPLACE removes the old row and inserts a new one, so CREATED_WHEN is also
        // reset to the current time on every update. The option ID and the millisecond timestamps
        // are passed as strings.
        db.execSQL(query.toString(), new String[] { option.getUserId(), 
                                                    String.valueOf(option.getOptionId()),
                                                    option.getValue(),
                                                    String.valueOf(sysDate.getTime()),
                                                    String.valueOf(sysDate.getTime())});
    }
}
