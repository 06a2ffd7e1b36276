/*
 * Names the card master table and its columns, and builds its CREATE TABLE statement from those
 * names. The statement ends with primary(CARD_ID), making the card id the key, and the four
 * character flags and both timestamps are integer columns, the form CardDetailDTO's int setters
 * accept.
 */
package com.nortavo.rai.kanakana.dao.table;

public class M_CARD extends AbstractTable{

	/** テーブル名 */
	public final static String TABLE_NAME = "M_CARD";
	
	/** カード定義ID */
	public final static String CARD_ID = "CARD_ID";
	
	/** カード定義モード */
	public final static String MODE = "MODE";
	
	/** カードに表示する単語 */
	public final static String WORD = "WORD";
	
	/** カードに表示する画像ファイル名 */
	public final static String IMAGE_NAME = "IMAGE_NAME";
	
	/** 濁点付き文字flg */
	public final static String IS_DAKUON = "IS_DAKUON";
	
	/** 半濁点付き文字flg */
	public final static String IS_HANDAKUON = "IS_HANDAKUON";
	
	/** 小文字 */
	public final static String IS_SMALL = "IS_SMALL";
	
	/** 長音文字 */
	public final static String IS_BAR = "IS_BAR";
	
	/** 作成日時 */
	public final static String CREATED_WHEN = "CREATED_WHEN";
	
	/** 更新日時 */
	public final static String UPDATED_WHEN = "UPDATED_WHEN";
	
	/** テーブル作成SQL */
	public final static String CREATE_TABLE = 
			"CREATE TABLE " + TABLE_NAME + " ("
			+ CARD_ID + " integer, "
			+ MODE + " integer, "
			+ WORD + " text, "
			+ IMAGE_NAME + " text, "
			+ IS_DAKUON + " integer, "
			+ IS_HANDAKUON + " integer, "
			+ IS_SMALL + " integer, "
			+ IS_BAR + " integer, "
			+ CREATED_WHEN + " integer, "
			+ UPDATED_WHEN + " integer, "
			+ primary(CARD_ID)
			+ ");";

	/**
	 * Returns a new array on each call, in the same ten-column order as CREATE_TABLE, so callers
	 * may change it without affecting others.
	 */
	public static final String[] getAllColumn() {
		return new String[] {
				CARD_ID, MODE, WORD, IMAGE_NAME, IS_DAKUON, IS_HANDAKUON, 
				IS_SMALL, IS_BAR, CREATED_WHEN, UPDATED_WHEN };
	}

}
