/*
 * Defines the per-user option table: column names and a CREATE TABLE statement keyed on (USER_ID,
 * OPTION_ID), so a user and option id pair identifies one value, stored as text.
 */
package com.nortavo.rai.kanakana.dao.table;

public class T_OPTION extends AbstractTable{

	/** テーブル名 */
	public final static String TABLE_NAME = "T_OPTION";
	
	/** ユーザID */
	public final static String USER_ID = "USER_ID";
	
	/** オプションID */
	public final static String OPTION_ID = "OPTION_ID";
	
	/** オプション値 */
	public final static String OPTION_VALUE = "OPTION_VALUE";

	/** 作成日時 */
	public final static String CREATED_WHEN = "CREATED_WHEN";
	
	/** 更新日時 */
	public final static String UPDATED_WHEN = "UPDATED_WHEN";
	
	/** テーブル作成SQL */
	public final static String CREATE_TABLE = 
			"CREATE TABLE " + TABLE_NAME + " ("
			+ USER_ID + " text, "
			+ OPTION_ID + " integer, "
			+ OPTION_VALUE + " text, "
			+ CREATED_WHEN + " integer, "
			+ UPDATED_WHEN + " integer, "
			+ primary(USER_ID, OPTION_ID)
			+ ");";
	
	/**
	 * Builds a new array per call, listing the five columns in CREATE_TABLE order.
	 */
	public static final String[] getAllColumn() {
		return new String [] {
				USER_ID, OPTION_ID, OPTION_VALUE, CREATED_WHEN, UPDATED_WHEN };
	}
}
