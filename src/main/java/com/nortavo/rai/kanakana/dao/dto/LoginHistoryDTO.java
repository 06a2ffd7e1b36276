/*
 * Holds the same login figures as CardDTO, with the same fields and accessors: a user id, current
 * and maximum streak counts, a total count, first and last login dates and a first-of-the-day
 * flag. Counts have String getters using String.valueOf, dates have Str getters giving epoch
 * milliseconds as text, and dates accept either a Date or a long in which 0 stands for now.
 */
package com.nortavo.rai.kanakana.dao.dto;

import com.nortavo.rai.kanakana.common.DateUtil;

import java.util.Date;

public class LoginHistoryDTO {

	/** ログインユーザID */
	private String userId;

	/** n連続ログイン回数 */
	private int chainLoginCount;

	/** 最大連続ログイン回数 */
	private int maxChainLogin;

	/** トータルログイン回数 */
	private int totalLoginCount;

	/** 最終ログイン日付 */
	private Date lastLoginDate;

	/** 最初のログイン日付 */
	private Date firstLoginDate;

	/** 1日内で1回目のログインか否か */
	private boolean isTodayFirst;



	/**
	 * Only the id, counts and flag get initial values; lastLoginDate and firstLoginDate start
	 * null, and the date Str getters dereference them, so they must be set first.
	 */
	public LoginHistoryDTO() {
		userId = "";
		chainLoginCount = 0;
		maxChainLogin = 0;
		totalLoginCount = 0;
		isTodayFirst = false;
	}


	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getChainLoginCount() {
		return chainLoginCount;
	}

	/**
	 * String.valueOf renders the count directly, for example 12 becomes "12".
	 */
	public String getChainLoginCountStr() {
		return String.valueOf(chainLoginCount);
	}

	public void setChainLoginCount(int chainLoginCount) {
		this.chainLoginCount = chainLoginCount;
	}

	public int getMaxChainLogin() {
		return maxChainLogin;
	}

	public String getMaxChainLoginStr() {
		return String.valueOf(maxChainLogin);
	}

	public void setMaxChainLogin(int maxChainLogin) {
		this.maxChainLogin = maxChainLogin;
	}

	public int getTotalLoginCount() {
		return totalLoginCount;
	}

	public String getTotalLoginCountStr() {
		return String.valueOf(totalLoginCount);
	}

	public void setTotalLoginCount(int totalLoginCount) {
		this.totalLoginCount = totalLoginCount;
	}

	public Date getLastLoginDate() {
		return this.lastLoginDate;
	}

	public String getLastLoginDateStr() {
		return String.valueOf(this.lastLoginDate.getTime());
	}

	public void setLastLoginDate(Date lastLoginDate) {
		this.lastLoginDate = lastLoginDate;
	}

	/**
	 * A non-zero value is taken as epoch milliseconds. 0 means no stored date and is replaced by
	 * the current time from DateUtil.sysDate().
	 */
	public void setLastLoginDate(long millis) {
		if(millis != 0) {
			this.lastLoginDate = new Date(millis);
		} else {
			this.lastLoginDate = DateUtil.sysDate();
		}
	}

	public Date getFirstLoginDate() {
		return this.firstLoginDate;
	}

	public String getFirstLoginDateStr() {
		return String.valueOf(this.firstLoginDate.getTime());
	}

	public void setFirstLoginDate(Date firstLoginDate) {
		this.firstLoginDate = firstLoginDate;
	}

	/**
	 * A value of 0 falls back to DateUtil.sysDate(), as in setLastLoginDate(long); any other
	 * value, negative included, becomes new Date(millis).
	 */
	public void setFirstLoginDate(long millis) {
		if(millis != 0) {
			this.firstLoginDate = new Date(millis);
		} else {
			this.firstLoginDate = DateUtil.sysDate();
		}
	}

	public boolean isTodayFirst() {
		return isTodayFirst;
	}

	public void setTodayFirst(boolean isTodayFirst) {
		this.isTodayFirst = isTodayFirst;
	}
}
