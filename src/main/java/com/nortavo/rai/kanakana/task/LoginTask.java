/*
 * Initializes the in-memory user status at startup from the local database, and registers a new
 * user through the data service when the stored user has no id. All reads and writes run in one
 * transaction, which is committed only once a user id is known. Progress is published at 10, 30,
 * 60 and 100. The outcome reaches the handler through postMessage: NOTHING on success, UNKNOWN
 * after any exception.
 */
package com.nortavo.rai.kanakana.task;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.nortavo.rai.kanakana.bean.MyStatusBean;
import com.nortavo.rai.kanakana.bean.mapper.MyStatusBeanMapper;
import com.nortavo.rai.kanakana.common.StringUtil;
import com.nortavo.rai.kanakana.common.constant.MyMessage;
import com.nortavo.rai.kanakana.common.constant.Option;
import com.nortavo.rai.kanakana.dao.DBAccessHelper;
import com.nortavo.rai.kanakana.dao.OptionDAO;
import com.nortavo.rai.kanakana.dao.UserDAO;
import com.nortavo.rai.kanakana.dao.dto.OptionDTO;
import com.nortavo.rai.kanakana.dao.dto.UserDTO;
import com.nortavo.rai.kanakana.network.DataServiceConnector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * UserMasterとUserOptionを参照し、MyStatusBeanを初期化する
 */
public class LoginTask extends ProgressTask {

	@Override
	public Long doTask() {
		postMessage.what = MyMessage.NOTHING.getId();
		DBAccessHelper.createInstance();
		DBAccessHelper.debugDB();
		SQLiteDatabase db = null;
		try {
			db = DBAccessHelper.beginTransaction();
			UserDAO dao = new UserDAO();
			UserDTO dto = dao.getUser(db);
			publishProgress(10);
			
			// An empty user id means there is no local user yet; the id returned by createUser is
			// stored, and the new user's sound option is saved as OFF.
			if (StringUtil.isEmpty(dto.getUserId())) {
				Log.i(getClass().getName(), "新規ユーザを作成します。");
				dto = DataServiceConnector.createUser(dto);
				dao.addUser(db, dto);
				
				// 新規ユーザのサウンド設定をOFFで登録する
				Option.Opt sound = Option.Sound.OFF;
				OptionDAO optDao = new OptionDAO();
				OptionDTO opt = new OptionDTO();
				opt.setUserId(dto.getUserId());
				opt.setOptionId(sound.getId());
				opt.setValue(sound.getValue());
				optDao.upsertOption(db, opt);
			}
			
			// Also true right after a user is created; if createUser still yields no id, nothing
			// is committed and endTransaction rolls back the inserts.
			if (!StringUtil.isEmpty(dto.getUserId())) {
				publishProgress(30);
				MyStatusBean.setTodayFirstLogin(dao.updateLoginHistory(db, dto.getUserId()).isTodayFirst());
				
				publishProgress(60);
				OptionDAO optDao = new OptionDAO();
				List<OptionDTO> opts = optDao.getOptions(db, dto.getUserId());
				if (opts != null) {
					Map<Integer, String> map = new HashMap<Integer, String>();
					// If the same option id is read twice, the map keeps the last value.
					for (OptionDTO opt : opts) {
						map.put(opt.getOptionId(), opt.getValue());
					}
					// A null result leaves the previously set options map unchanged.
					MyStatusBean.setOptionsMap(map);
				}
				db.setTransactionSuccessful();
				publishProgress(100);
			}
			MyStatusBeanMapper.mapToBean(dto);
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(getClass().getName(), e.getMessage(), e);
			postMessage.what = MyMessage.UNKNOWN.getId();
			
		} finally {
			if (db != null && db.inTransaction()) {
				db.endTransaction();
			}
		}
		return 0L;
	}
}
