/*
 * Writes every entry of the in-memory options map to the database for the current user, one upsert
 * per option id, inside a single transaction.
 */
package com.nortavo.rai.kanakana.task.option;

import android.database.sqlite.SQLiteDatabase;

import com.nortavo.rai.kanakana.bean.MyStatusBean;
import com.nortavo.rai.kanakana.common.constant.MyMessage;
import com.nortavo.rai.kanakana.dao.DBAccessHelper;
import com.nortavo.rai.kanakana.dao.OptionDAO;
import com.nortavo.rai.kanakana.dao.dto.OptionDTO;
import com.nortavo.rai.kanakana.task.ProgressTask;

public class SaveOptionTask extends ProgressTask {

	@Override
	public Long doTask() {
		postMessage.what = MyMessage.NOTHING.getId();
		SQLiteDatabase db = null;
		try {
			db = DBAccessHelper.beginTransaction();
			
			for (Integer id : MyStatusBean.getOptionsMap().keySet()) {
				OptionDTO dto = new OptionDTO();
				dto.setUserId(MyStatusBean.getId());
				dto.setOptionId(id);
				dto.setValue(MyStatusBean.getOptionsMap().get(id));
				new OptionDAO().upsertOption(db, dto);
			}
			// Reached only after every upsert succeeds; an exception skips it, so endTransaction
			// rolls back all rows and UNKNOWN is reported. An empty map commits nothing.
			db.setTransactionSuccessful();
			
		} catch (Exception e) {
			e.printStackTrace();
			postMessage.what = MyMessage.UNKNOWN.getId();
		} finally {
			if (db != null && db.inTransaction()) {
				db.endTransaction();
			}
		}
		return 0L;
	}

	

	@Override
	protected void onPostExecute(Long result) {
		super.onPostExecute(result);
	}
	
	
}
