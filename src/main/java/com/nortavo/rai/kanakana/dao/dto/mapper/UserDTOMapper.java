/*
 * Creates a UserDTO whose user id comes from MyStatusBean.getId(); every other field keeps the
 * UserDTO constructor's defaults.
 */
package com.nortavo.rai.kanakana.dao.dto.mapper;

import com.nortavo.rai.kanakana.bean.MyStatusBean;
import com.nortavo.rai.kanakana.dao.dto.UserDTO;

/**
 * MyStatusBean→UserDTOのMapper.<br>
 *
 */
public class UserDTOMapper {

	/**
	 * インスタンス生成.
	 */
	public static UserDTO create() {

		UserDTO dto = new UserDTO();
		dto.setUserId(MyStatusBean.getId());
		return dto;
	}
}
