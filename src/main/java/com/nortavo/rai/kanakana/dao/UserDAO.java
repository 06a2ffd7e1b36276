/*
 * Keeps the login user's record and login counters in T_USER_INFO. addUser empties the table and
 * inserts one row with all counters and dates at zero, and getUser reads the row with the lowest
 * USER_ID back into a UserDTO. updateLoginHistory reads the row for a given user, works out the
 * total login days, the current run of consecutive login days and its maximum, then writes them
 * back. updateLoginHistory needs the row to exist already, so addUser must have run for that ID
 * first.
 */
package com.nortavo.rai.kanakana.dao;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

import com.nortavo.rai.kanakana.common.CalculateUtil;
import com.nortavo.rai.kanakana.common.DateUtil;
import com.nortavo.rai.kanakana.common.StringUtil;
import com.nortavo.rai.kanakana.dao.dto.LoginHistoryDTO;
import com.nortavo.rai.kanakana.dao.dto.UserDTO;
import com.nortavo.rai.kanakana.dao.table.T_USER_INFO;

import java.util.Date;

/**
 * ログインユーザ情報を取得・更新するDBAccess層クラス
 */
public class UserDAO extends CommonDAO {

    /**
     * ユーザ情報(とログイン履歴)を取得する
     * 
     * @param db DBオブジェクト
     * @return ユーザ情報
     * @throws Exception 
     */
    public UserDTO getUser(SQLiteDatabase db) throws Exception {
        
        // When the table is empty, this DTO is returned without any of its setters having been
        // called.
        UserDTO user = new UserDTO();
        
        // Sorting by USER_ID ascending means that only the lowest ID is read if several rows
        // exist.
        SQLiteCursor cur 
        = (SQLiteCursor)db.query("T_USER_INFO", T_USER_INFO.getAllColumn(),
        null, null, null, null, "USER_ID"+" ASC");
        
        String columnName = null;
        
        if (cur.moveToFirst()){
        	//ユーザが登録されている場合のみ取得
            
        	columnName = "USER_ID";
            user.setUserId(cur.getString(cur.getColumnIndex(columnName))); 
            
            columnName = "CHAIN_LOGIN_COUNT";
            user.setChainLoginCount(cur.getInt(cur.getColumnIndex(columnName))); 
            
            columnName = "MAX_CHAIN_LOGIN";
            user.setMaxChainLogin(cur.getInt(cur.getColumnIndex(columnName))); 
            
            columnName = "TOTAL_LOGIN_COUNT";
            user.setTotalLoginCount(cur.getInt(cur.getColumnIndex(columnName)));
            
            columnName = "LAST_LOGIN_DATE";
            user.setLastLoginDate(cur.getLong(cur.getColumnIndex(columnName))); 
            
            columnName = "FIRST_LOGIN_DATE";
            user.setFirstLoginDate(cur.getLong(cur.getColumnIndex(columnName)));   
        }
        cur.close();
        
        return user; 
    }

    /**
     * ユーザ情報を追加する
     *
     * @param db DBオブジェクト
     * @param user ユーザ情報
     * @throws Exception db操作例外
     */
    public void addUser(SQLiteDatabase db, UserDTO user) throws Exception {

        // ユーザIDがセットされていない場合は何もしない
        if (StringUtil.isEmpty(user.getUserId())) {
            // An empty user ID returns before the delete below, so the existing row is kept.
            return;
        }

        StringBuilder query = new StringBuilder();

        query.append(" INSERT INTO ");
        query.append("T_USER_INFO").append(" ");
        query.append(" ( ");
        query.append("USER_ID").append(",");
        query.append("CHAIN_LOGIN_COUNT").append(",");
        query.append("MAX_CHAIN_LOGIN").append(",");
        query.append("TOTAL_LOGIN_COUNT").append(",");
        query.append("LAST_LOGIN_DATE").append(",");
        query.append("FIRST_LOGIN_DATE");
        query.append(" ) VALUES (");
        query.append("    ?, ");
        query.append("    ?, ");
        query.append("    ?, ");
        query.append("    ?, ");
        query.append("    ?, ");
        query.append("    ? ");
        query.append(" )  ");

        // Clearing the table before the insert keeps at most one user row.
        db.delete("T_USER_INFO", null, null);
        // A zero in FIRST_LOGIN_DATE is what updateLoginHistory reads as a user who has never
        // logged in.
        db.execSQL(query.toString(), new String[] { user.getUserId(), "0", "0", "0", "0", "0" });

    }

    /**
     * ログイン履歴を更新する
     *
     * ログイン日数を更新し、当日初回ログインか否かの情報も返す
     * 
     * @param db DBオブジェクト
     * @param userId ログイン者ID
     * @return ログイン履歴
     * @throws Exception 
     */
    public LoginHistoryDTO updateLoginHistory(SQLiteDatabase db, String userId) throws Exception {
        
        LoginHistoryDTO loginHis = new LoginHistoryDTO();
        loginHis.setUserId(userId);
        
        // This instant becomes the first login date on a first login and the last login date in
        // every case. The day difference below calls DateUtil.sysDate again.
        Date sysDate = DateUtil.sysDate();
        
        //----------------------------------------------------------------------
        //＜１．更新前のログイン情報の取得＞
        //----------------------------------------------------------------------        
        SQLiteCursor cur = null;
        
        StringBuilder query = new StringBuilder();
        
        query.append(" SELECT "); 
        query.append("USER_ID").append(",");
        query.append("CHAIN_LOGIN_COUNT").append(",");
        query.append("MAX_CHAIN_LOGIN").append(",");
        query.append("TOTAL_LOGIN_COUNT").append(",");
        query.append("LAST_LOGIN_DATE").append(",");
        query.append("FIRST_LOGIN_DATE");
        query.append(" FROM "); 
        query.append("T_USER_INFO").append(" "); 
        query.append(" WHERE ");
        query.append("USER_ID").append(" = ? ");
        
        cur = (SQLiteCursor)db.rawQuery(query.toString(), 
        new String[]{loginHis.getUserId()});
        
        boolean firstLogin = false;
        int dateDif = 0;
        String columnName = null;
        
        // The result of moveToFirst is not checked. With no row for the user ID, reading a column
        // from the cursor throws, so the row must exist.
        cur.moveToFirst();
        
        // A zero here is the value addUser wrote into a newly inserted row.
        long firstLoginDate = cur.getLong(cur.getColumnIndex("FIRST_LOGIN_DATE"));
        
        //初回ログインの場合
        if (firstLoginDate == 0) {
        	firstLogin = true;
        	// On a first login the counters are not read from the row, so the DTO's own initial
        	// values are the starting point for the updates below.
        	dateDif = 0;
        	loginHis.setFirstLoginDate(sysDate);
        	         
        } else {
            
        	columnName = "CHAIN_LOGIN_COUNT";
            loginHis.setChainLoginCount(cur.getInt(cur.getColumnIndex(columnName))); 
            
            columnName = "MAX_CHAIN_LOGIN";
            loginHis.setMaxChainLogin(cur.getInt(cur.getColumnIndex(columnName))); 
            
            columnName = "TOTAL_LOGIN_COUNT";
            loginHis.setTotalLoginCount(cur.getInt(cur.getColumnIndex(columnName)));
            
            columnName = "LAST_LOGIN_DATE";
            loginHis.setLastLoginDate(cur.getLong(cur.getColumnIndex(columnName))); 
            
            columnName = "FIRST_LOGIN_DATE";
            loginHis.setFirstLoginDate(cur.getLong(cur.getColumnIndex(columnName)));  
            
            // dateDif is the day difference that CalculateUtil computes between now and the stored
            // last login. The branches below treat 0 as the same day and 1 as the previous day.
            dateDif = CalculateUtil.getDateDifDays(DateUtil.sysDate(), 
                                                   loginHis.getLastLoginDate());
        }
        cur.close();
        
        //----------------------------------------------------------------------
        //＜２．今日が初回ログインのとき、ログイン回数を1加算＞
        //----------------------------------------------------------------------        
        
        // 直近ログインが前日以前の場合or初回ログインの場合  
        if (dateDif >= 1 || firstLogin) {
            
        	// For example, a last login two days ago gives dateDif 2, so the total rises by one
        	// and todayFirst is set. A second login on the same day gives 0 and leaves both
        	// unchanged.
        	loginHis.setTotalLoginCount(loginHis.getTotalLoginCount()+1);
            loginHis.setTodayFirst(true);
        }

        //----------------------------------------------------------------------
        //＜３．前日からの連続ログインなら加算、日跨ぎで途切れた場合や初回ログインは1にする＞
        //----------------------------------------------------------------------
        
        if (dateDif == 1) {
                        
            // The user also logged in the previous day, so a run of 4 becomes 5.
            loginHis.setChainLoginCount(loginHis.getChainLoginCount()+1);
        
        } else if (dateDif != 0 || firstLogin) {
        	
            // Any other non-zero difference, such as 3 days or a negative value, restarts the run
            // at 1, and so does a first login. A repeat login on the same day keeps the run as
            // read.
            loginHis.setChainLoginCount(1);
        }
        
        if (loginHis.getChainLoginCount() > loginHis.getMaxChainLogin()) {
            
            // The maximum only ever grows; for example, a run raised to 5 over a stored maximum of
            // 4 sets the maximum to 5.
            loginHis.setMaxChainLogin(loginHis.getChainLoginCount());
        }
        
        //----------------------------------------------------------------------
        //＜４．今回ログイン日の更新(システム日時)＞
        //----------------------------------------------------------------------
        
        loginHis.setLastLoginDate(sysDate);
        
        // The update writes every counter back for the same user ID, including the first login
        // date, which on a first login is the sysDate set above.
        query = new StringBuilder();
        
        query.append(" UPDATE "); 
        query.append("T_USER_INFO").append(" ");         
        query.append(" SET  ");
        query.append("CHAIN_LOGIN_COUNT").append(" = ?, ");
        query.append("MAX_CHAIN_LOGIN").append(" = ?, ");
        query.append("TOTAL_LOGIN_COUNT").append(" = ?, ");
        query.append("LAST_LOGIN_DATE").append(" = ?, ");
        query.append("FIRST_LOGIN_DATE").append(" = ? ");
        query.append(" WHERE ");
        query.append("USER_ID").append(" = ? ");
        
        db.execSQL(query.toString(), new String[]{loginHis.getChainLoginCountStr(),
                                                  loginHis.getMaxChainLoginStr(),
                                                  loginHis.getTotalLoginCountStr(),
                                                  loginHis.getLastLoginDateStr(),
                                                  loginHis.getFirstLoginDateStr(),
                                                  loginHis.getUserId()});
        
        // Callers can read the todayFirst flag on the returned DTO to tell whether this was the
        // day's first login.
        return loginHis;
    }
}
