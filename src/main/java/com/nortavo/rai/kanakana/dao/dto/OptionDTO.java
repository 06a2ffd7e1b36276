/*
 * Carries one user's option as a user ID, an integer option ID and a string value, through plain
 * getters and setters that check nothing.
 */
package com.nortavo.rai.kanakana.dao.dto;

/**
 * T_OPTIONの1行に相当するDTO.<br>
 *
 */
public class OptionDTO {

	/** ユーザID */
	private String userId;

	/** オプションID */
	private int optionId;

	/** オプション値 */
	private String value;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getOptionId() {
		return optionId;
	}

	public void setOptionId(int optionId) {
		this.optionId = optionId;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
