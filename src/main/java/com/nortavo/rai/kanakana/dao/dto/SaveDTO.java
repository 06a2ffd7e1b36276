/*
 * Holds a user's saved card position: card mode, current card id and the time of the last update.
 */
package com.nortavo.rai.kanakana.dao.dto;

import com.nortavo.rai.kanakana.common.DateUtil;

import java.util.Date;

public class SaveDTO {

	/** ログインユーザID */
	private String userId;

	/** カードモード */
	private int cardMode;

	/** カードID */
	private int nowCardId;
	
	/** 更新日時 */
	private Date updatedWhen;



	/**
	 * updatedWhen starts null and can only be set through setUpdatedWhen(long).
	 */
	public SaveDTO() {
		userId = "";
		cardMode = 0;
		nowCardId = 0;
		updatedWhen = null;
	}


	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getCardMode() {
		return cardMode;
	}

	public void setCardMode(int cardMode) {
		this.cardMode = cardMode;
	}

	public int getNowCardId() {
		return nowCardId;
	}

	public void setNowCardId(int nowCardId) {
		this.nowCardId = nowCardId;
	}

	public Date getUpdatedWhen() {
		return this.updatedWhen;
	}

	/**
	 * 0 is replaced by DateUtil.sysDate(); other values are read as epoch milliseconds.
	 */
	public void setUpdatedWhen(long millis) {
		if(millis != 0) {
			this.updatedWhen = new Date(millis);
		} else {
			this.updatedWhen = DateUtil.sysDate();
		}
	}
}
