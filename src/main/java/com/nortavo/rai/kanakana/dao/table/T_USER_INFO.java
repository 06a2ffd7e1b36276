/*
 * Defines the user login statistics table, keyed on USER_ID through primary(USER_ID). Its columns
 * line up with the fields of UserDTO and LoginHistoryDTO, and both dates are integer columns, the
 * form taken by those DTOs' long date setters.
 */
package com.nortavo.rai.kanakana.dao.table;

public class T_USER_INFO extends AbstractTable{

	/** テーブル名 */
	public final static String TABLE_NAME = "T_USER_INFO";
	
	/** ユーザID */
	public final static String USER_ID = "USER_ID";
	
	/** n連続ログイン回数 */
	public final static String CHAIN_LOGIN_COUNT = "CHAIN_LOGIN_COUNT";
	
	/** 最大n連続ログイン回数 */
	public final static String MAX_CHAIN_LOGIN = "MAX_CHAIN_LOGIN";

	/** トータルログイン回数 */
	public final static String TOTAL_LOGIN_COUNT = "TOTAL_LOGIN_COUNT";
	
	/** 最終ログイン日付 */
	public final static String LAST_LOGIN_DATE = "LAST_LOGIN_DATE";
	
	/** 初回ログイン日付 */
	public final static String FIRST_LOGIN_DATE = "FIRST_LOGIN_DATE";
	
	/** テーブル作成SQL */
	public final static String CREATE_TABLE = 
			"CREATE TABLE " + TABLE_NAME + " ("
			+ USER_ID + " text, "
			+ CHAIN_LOGIN_COUNT + " integer, "
			+ MAX_CHAIN_LOGIN + " integer, "
			+ TOTAL_LOGIN_COUNT + " integer, "
			+ LAST_LOGIN_DATE + " integer, "
			+ FIRST_LOGIN_DATE + " integer, "
			+ primary(USER_ID)
			+ ");";

	/**
	 * Returns a new array on each call with the six columns in CREATE_TABLE order.
	 */
	public static final String[] getAllColumn() {
		return new String [] {
				USER_ID, CHAIN_LOGIN_COUNT, MAX_CHAIN_LOGIN, TOTAL_LOGIN_COUNT,
				LAST_LOGIN_DATE, FIRST_LOGIN_DATE };
	}
}
