/*
 * Picks a random card from the shared CardBean list and records one more appearance of it for the
 * current user, in its own committed transaction. It then fills a fixed-size choice array: each
 * character of the card's word goes to a random free slot, and every remaining slot gets a random
 * kana for the bean's current mode. Any exception, such as an empty card list making nextInt
 * throw, sets the UNKNOWN result code.
 */
package com.nortavo.rai.kanakana.task.card;

import android.database.sqlite.SQLiteDatabase;
import android.os.Message;
import android.util.Log;

import com.nortavo.rai.kanakana.bean.MyStatusBean;
import com.nortavo.rai.kanakana.bean.card.CardBean;
import com.nortavo.rai.kanakana.common.ConstUtil;
import com.nortavo.rai.kanakana.common.StringUtil;
import com.nortavo.rai.kanakana.common.constant.MyMessage;
import com.nortavo.rai.kanakana.common.constant.Word;
import com.nortavo.rai.kanakana.dao.CardDAO;
import com.nortavo.rai.kanakana.dao.DBAccessHelper;
import com.nortavo.rai.kanakana.task.ProgressTask;

import java.util.Random;

/**
 * 次のカードをキャッチする
 */
public class NextCardTask extends ProgressTask{

	/**
	 * Set to true by ReadyCardTask before it delegates to this doTask.
	 */
	protected boolean isFirst = false; 
	@Override
	public Long doTask() {
		postMessage.what = MyMessage.NOTHING.getId();
		SQLiteDatabase db = null;
		try {
			postMessage = new Message();
			Random rand = new Random();
			
			CardDAO dao = new CardDAO();
			CardBean cardBean = CardBean.getInstance();
			
			int listSize = cardBean.getCardList().size();
			int id = rand.nextInt(listSize);
			
			cardBean.setIndex(id);
			
			db = DBAccessHelper.beginTransaction();
			dao.addAppearCount(db, MyStatusBean.getId(), String.valueOf(cardBean.getNowCard().getId()));
			
			// The appearance count is committed before the choices are built, so a later failure
			// still keeps the count.
			db.setTransactionSuccessful();
			
			// 選択肢の生成（正解の文字を配置し、残りをランダムな仮名で埋める）
			String[] choices = new String[ConstUtil.SELECTION_COUNT];
			for (char ch : cardBean.getNowCard().getWord().toCharArray()) {
				choices = setChar(choices, ch, rand);
			}
			for (int i = 0; i < choices.length; i++) {
				if (StringUtil.isEmpty(choices[i])) {
					// Word ids are looked up from 1 to the number of Word values; for example,
					// with 3 values nextInt gives 0..2 and the ids tried are 1..3.
					choices[i] = Word.lookUp(rand.nextInt(Word.values().length) + 1).getKana(cardBean.getMode().getId());
				}
			}
			cardBean.setSelection(choices);
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(this.getClass().getSimpleName(), e.getMessage());
			postMessage.what = MyMessage.UNKNOWN.getId();
		} finally {
			if (db != null && db .inTransaction()) {
				db.endTransaction();
			}
		}
		return 0L;
	}
	
	/**
	 * Keeps drawing random slots by recursion until it hits an empty one, then stores the
	 * character there; this needs at least one empty slot.
	 */
	private String[] setChar(String[] choices, char ch, Random rand) {
		int i = rand.nextInt(choices.length);
		if (StringUtil.isEmpty(choices[i])) {
			choices[i] = String.valueOf(ch);
		} else {
			return setChar(choices, ch, rand);
		}
		return choices;
	}
	
	@Override
	protected void onPostExecute(Long result) {
		super.onPostExecute(result);
	}
}
