/*
 * Prepares a card session for the given mode. An unknown mode is rejected with CARDMODE_UNKNOWN;
 * otherwise the mode's card list is loaded from the readable database, and NO_CARD is reported
 * when it is empty. If there are cards, the cards and mode are stored in CardBean before
 * NextCardTask's doTask runs to pick the first card.
 */
package com.nortavo.rai.kanakana.task.card;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.nortavo.rai.kanakana.bean.card.CardBean;
import com.nortavo.rai.kanakana.bean.mapper.CardCreater;
import com.nortavo.rai.kanakana.common.constant.CardMode;
import com.nortavo.rai.kanakana.common.constant.MyMessage;
import com.nortavo.rai.kanakana.dao.CardDAO;
import com.nortavo.rai.kanakana.dao.DBAccessHelper;
import com.nortavo.rai.kanakana.dao.dto.CardDetailDTO;

import java.util.List;

public class ReadyCardTask extends NextCardTask {

	/**
	 * Mode id as given to the constructor; CardMode.lookUp maps it, and a NONE result stops the
	 * task.
	 */
	int mode = 0;
	
	public ReadyCardTask(int mode) {
		this.mode = mode;
	}
	
	@Override
	public Long doTask() {
		postMessage.what = MyMessage.NOTHING.getId();
		SQLiteDatabase db = null;
		try {
			if (CardMode.lookUp(mode) == CardMode.NONE) {
				postMessage.what = MyMessage.CARDMODE_UNKNOWN.getId();
				return 0L;
			}
			
			db = DBAccessHelper.getReadableDatabaseStatic();
			
			// CardBeanの初期化
			CardDAO dao = new CardDAO();
			CardBean bean = CardBean.getInstance();
			
			// 現行モードの設定と現行モードに応じたカードリストの取得
			List<CardDetailDTO> dtoList = 
					dao.getCardList(db, mode, false, false, false, false);
			          
			if (dtoList.size() == 0) {
				postMessage.what = MyMessage.NO_CARD.getId();
				return 0L;
			}
			bean.setCardList(CardCreater.createList(dtoList));
			bean.setMode(CardMode.lookUp(mode));
			
			this.isFirst = true;
			// The parent's doTask opens and commits its own transaction and sets the result code.
			return super.doTask();
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(this.getClass().getName(), e.getMessage(), e);
			postMessage.what = MyMessage.UNKNOWN.getId();
		} finally {
			if (db != null && db.inTransaction()) {
				db.endTransaction();
			}
		}
		return 0L;
	}

}
