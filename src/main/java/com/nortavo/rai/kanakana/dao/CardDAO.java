/*
 * Reads card master rows from M_CARD and keeps a per-user appearance count in T_CARD_INFO. The
 * queries are built as text with StringBuilder, caller values are bound through ? placeholders,
 * and each statement is logged with its parameters using CommonDAO's comma joining. Cursors are
 * read row by row into lists or DTOs and then closed. The database to use is passed in by the
 * caller on every call.
 */
package com.nortavo.rai.kanakana.dao;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.nortavo.rai.kanakana.common.DateUtil;
import com.nortavo.rai.kanakana.dao.dto.CardDetailDTO;

import java.util.ArrayList;
import java.util.List;

public class CardDAO extends CommonDAO {
    public List<String> getFileNameList(SQLiteDatabase database) {

        StringBuilder sql = new StringBuilder();
        sql.append(" SELECT ");
        sql.append("IMAGE_NAME");
        sql.append(" FROM ");
        sql.append("M_CARD");
        sql.append(" ");
        // With GROUP BY, each distinct IMAGE_NAME is returned once, even when several cards share
        // an image.
        sql.append(" GROUP BY ");
        sql.append("IMAGE_NAME");

        Log.d(this.getClass().getName() , sql.toString());
        SQLiteCursor c = (SQLiteCursor) database.rawQuery(sql.toString(), null);
        List<String> list = new ArrayList<>();
        while (c.moveToNext()) {
            list.add(c.getString(c.getColumnIndex("IMAGE_NAME")));
        }
        c.close();
        return list;
    }

    /**
     * Returns the cards of one mode, and each flag that is set drops the cards marked with that
     * feature. For example, with mode 2 and only isExcludeDakuon and isExcludeBar set, the query
     * ends in "MODE = ? AND IS_DAKUON = 0 AND IS_BAR = 0" with parameters ["2"].
     */
    public List<CardDetailDTO> getCardList(SQLiteDatabase database
            , int mode
            , boolean isExcludeDakuon
            , boolean isExcludeHandakuon
            , boolean isExcludeSmall
            , boolean isExcludeBar) throws Exception{

        StringBuilder sql = new StringBuilder();
        sql.append(" SELECT ");
        sql.append("CARD_ID");
        sql.append(",");
        sql.append("WORD");
        sql.append(",");
        sql.append("IMAGE_NAME");
        sql.append(",");
        sql.append("IS_DAKUON");
        sql.append(",");
        sql.append("IS_HANDAKUON");
        sql.append(",");
        sql.append("IS_SMALL");
        sql.append(",");
        sql.append("IS_BAR");
        sql.append(" FROM ");
        sql.append("M_CARD");
        sql.append(" ");
        sql.append(" WHERE ");
        sql.append("MODE");
        sql.append(" = ? ");
        // Each exclusion adds a literal "= 0" condition, so a card is kept only if its flag column
        // is exactly 0.
        if(isExcludeDakuon){
            sql.append(" AND ");
            sql.append("IS_DAKUON");
            sql.append(" = ");
            sql.append(0);
        }
        if(isExcludeHandakuon){
            sql.append(" AND ");
            sql.append("IS_HANDAKUON");
            sql.append(" = ");
            sql.append(0);
        }
        if(isExcludeSmall){
            sql.append(" AND ");
            sql.append("IS_SMALL");
            sql.append(" = ");
            sql.append(0);
        }
        if(isExcludeBar){
            sql.append(" AND ");
            sql.append("IS_BAR");
            sql.append(" = ");
            sql.append(0);
        }

        // rawQuery binds parameters as strings, so mode is passed as its decimal text.
        String[] params = new String[]{String.valueOf(mode)};
        Log.d(this.getClass().getName() , sql.toString() + " [parameter]" + toString(params));

        SQLiteCursor c = (SQLiteCursor) database.rawQuery(sql.toString(), params);

        List<CardDetailDTO> list = new ArrayList<>();
        while (c.moveToNext()) {
            CardDetailDTO dto = new CardDetailDTO();
            dto.setId(c.getInt(c.getColumnIndex("CARD_ID")));
            dto.setWord(c.getString(c.getColumnIndex("WORD")));
            dto.setImageName(c.getString(c.getColumnIndex("IMAGE_NAME")));
            // The four flag columns are copied as ints, just as they are stored.
            dto.setDakuon(c.getInt(c.getColumnIndex("IS_DAKUON")));
            dto.setHandakuon(c.getInt(c.getColumnIndex("IS_HANDAKUON")));
            dto.setSmall(c.getInt(c.getColumnIndex("IS_SMALL")));
            dto.setBar(c.getInt(c.getColumnIndex("IS_BAR")));
            list.add(dto);
        }
        c.close();
        return list;
    }

    /**
     * Increments the appearance count for one user and card, inserting a new row with count 1 when
     * none exists. The existence check and the write are two separate statements run on dbGame.
     */
    public void addAppearCount(SQLiteDatabase dbGame, String userId, String cardId) throws Exception{
        StringBuilder builder = new StringBuilder();
        builder.append( " SELECT " );
        builder.append( " COUNT(*) AS COUNT " );
        builder.append( " FROM " );
        builder.append( "T_CARD_INFO" );
        builder.append( " " );
        builder.append( " WHERE " );
        builder.append( "USER_ID" );
        builder.append( " = ? " );
        builder.append( " AND " );
        builder.append( "CARD_ID" );
        builder.append( " = ? " );

        String[] params = new String[]{ userId, cardId };
        Log.d( this.getClass().getName(), builder.toString() + " [parameter]" + toString(params));
        SQLiteCursor c = (SQLiteCursor) dbGame.rawQuery( builder.toString(), params);
        // COUNT(*) without GROUP BY always returns exactly one row, so moveToFirst always lands on
        // a row.
        c.moveToFirst();
        int count = c.getInt(c.getColumnIndex("COUNT"));
        c.close();

        // A positive count means a row already exists for this user and card, so only its counter
        // and UPDATED_WHEN change.
        if (count > 0) {

            builder = new StringBuilder();
            builder.append( " UPDATE " );
            builder.append( "T_CARD_INFO" );
            builder.append( " " );
            builder.append( " SET ");
            builder.append( "APPEAR_COUNT" );
            builder.append( " = ");
            builder.append( "APPEAR_COUNT" );
            // The increment happens in SQL, so the stored value is read and written by the same
            // statement.
            builder.append( " + 1 ");
            builder.append( " , " );
            builder.append( "UPDATED_WHEN" );
            builder.append( " = ? " );
            builder.append( " WHERE " );
            builder.append( "USER_ID" );
            builder.append( " = ? " );
            builder.append( " AND " );
            builder.append( "CARD_ID" );
            builder.append( " = ? " );

            params = new String[]{String.valueOf(DateUtil.sysDateLong()),
                    userId, cardId};

            Log.d( this.getClass().getName(), builder.toString() + " [parameter]" + toString(params));
            dbGame.execSQL( builder.toString() ,params);

        } else {
            builder = new StringBuilder();
            builder.append( " INSERT INTO " );
            builder.append( "T_CARD_INFO" );
            builder.append( " ( " );
            builder.append( "USER_ID" );
            builder.append( ", " );
            builder.append( "CARD_ID" );
            builder.append( ", " );
            builder.append( "APPEAR_COUNT" );
            builder.append( ", " );
            builder.append( "CREATED_WHEN" );
            builder.append( ", " );
            builder.append( "UPDATED_WHEN" );
            builder.append( " " );
            builder.append( " ) VALUES ( " );
            builder.append( " ?, " );
            builder.append( " ?, " );
            builder.append( " ?, " );
            builder.append( " ?, " );
            builder.append( " ? " );
            builder.append( " ) " );
            // The same timestamp string fills both CREATED_WHEN and UPDATED_WHEN, so a new row
            // starts with equal values.
            String dateStr = String.valueOf(DateUtil.sysDateLong());
            params = new String[]{userId, cardId, "1", dateStr, dateStr};

            Log.d( this.getClass().getName(), builder.toString() + " [parameter]" + toString(params));
            dbGame.execSQL(builder.toString(), params);
        }
    }
}
