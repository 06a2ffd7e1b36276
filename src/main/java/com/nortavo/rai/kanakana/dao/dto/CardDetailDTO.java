/*
 * Holds one card as read from the card table: its id, word, image file name and four kana flags.
 * Each flag has a boolean setter that assigns directly and an int setter for integer column
 * values.
 */
package com.nortavo.rai.kanakana.dao.dto;

/**
 * Cardテーブルからの検索結果DTO.<br>
 *
 */
public class CardDetailDTO {

	/** カード番号 */
	private int id;

	/** 単語文字列 */
	private String word;

	/** 表示画像ファイル名 */
	private String imageName;

	/** 濁音かどうか */
	private boolean isDakuon;

	/** 半濁音かどうか */
	private boolean isHandakuon;

	/** 小文字かどうか */
	private boolean isSmall;

	/** 長音字かどうか */
	private boolean isBar;


	/**
	 * Every field gets a value here, so a fresh instance has id 0, empty strings and all flags
	 * false.
	 */
	public CardDetailDTO() {
		id = 0;
		word = "";
		imageName = "";
		isDakuon = false;
		isHandakuon = false;
		isSmall = false;
		isBar = false;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public boolean isDakuon() {
		return isDakuon;
	}

	public void setDakuon(boolean isDakuon) {
		this.isDakuon = isDakuon;
	}

	/**
	 * Only 1 sets the flag; 0 or any other value leaves it as it was, so this overload can turn a
	 * flag on but never off. The other three int setters follow the same rule.
	 */
	public void setDakuon(int isDakuon) {
		if (isDakuon == 1) {
			this.isDakuon = true;
		}
	}

	public boolean isHandakuon() {
		return isHandakuon;
	}

	public void setHandakuon(boolean isHandakuon) {
		this.isHandakuon = isHandakuon;
	}

	public void setHandakuon(int isHandakuon) {
		if (isHandakuon == 1) {
			this.isHandakuon = true;
		}
	}

	public boolean isSmall() {
		return isSmall;
	}

	public void setSmall(boolean isSmall) {
		this.isSmall = isSmall;
	}

	public void setSmall(int isSmall) {
		if (isSmall == 1) {
			this.isSmall = true;
		}
	}

	public boolean isBar() {
		return isBar;
	}

	public void setBar(boolean isBar) {
		this.isBar = isBar;
	}

	public void setBar(int isBar) {
		if (isBar == 1) {
			this.isBar = true;
		}
	}

}
