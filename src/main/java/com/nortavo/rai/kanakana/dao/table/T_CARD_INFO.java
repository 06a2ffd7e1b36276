/*
 * Defines the per-user card table: column names and a CREATE TABLE statement keyed on (USER_ID,
 * CARD_ID), so a user and card pair identifies the row holding its appearance count and
 * timestamps.
 */
package com.nortavo.rai.kanakana.dao.table;

public class T_CARD_INFO extends AbstractTable{

	/** テーブル名 */
	public final static String TABLE_NAME = "T_CARD_INFO";
	
	/** ユーザID */
	public final static String USER_ID = "USER_ID";
	
	/** カードID */
	public final static String CARD_ID = "CARD_ID";
	
	/** 登場回数 */
	public final static String APPEAR_COUNT = "APPEAR_COUNT";

	/** 作成日時 */
	public final static String CREATED_WHEN = "CREATED_WHEN";
	
	/** 更新日時 */
	public final static String UPDATED_WHEN = "UPDATED_WHEN";
	
	/** テーブル作成SQL */
	public final static String CREATE_TABLE = 
			"CREATE TABLE " + TABLE_NAME + " ("
			+ USER_ID + " text, "
			+ CARD_ID + " integer, "
			+ APPEAR_COUNT + " integer, "
			+ CREATED_WHEN + " integer, "
			+ UPDATED_WHEN + " integer, "
			+ primary(USER_ID, CARD_ID)
			+ ");";
	
	/**
	 * A fresh array on each call, in CREATE_TABLE column order.
	 */
	public static final String[] getAllColumn() {
		return new String [] {
				USER_ID, CARD_ID, APPEAR_COUNT, CREATED_WHEN, UPDATED_WHEN };
	}
}
