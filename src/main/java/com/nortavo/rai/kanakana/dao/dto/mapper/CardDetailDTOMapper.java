/*
 * Builds a new CardDetailDTO by copying each field of a Card entity one to one.
 */
package com.nortavo.rai.kanakana.dao.dto.mapper;

import com.nortavo.rai.kanakana.bean.card.Card;
import com.nortavo.rai.kanakana.dao.dto.CardDetailDTO;

/**
 * Card→CardDetailDTOのMapper.<br>
 *
 */
public class CardDetailDTOMapper {

	/**
	 * インスタンス生成.
	 */
	public static CardDetailDTO create(Card entity) {

		// The entity must not be null, since each of its getters is called in turn.
		CardDetailDTO dto = new CardDetailDTO();
		dto.setId(entity.getId());
		dto.setWord(entity.getWord());
		dto.setImageName(entity.getImageName());
		dto.setDakuon(entity.isDakuon());
		dto.setHandakuon(entity.isHandakuon());
		dto.setSmall(entity.isSmall());
		dto.setBar(entity.isBar());
		return dto;
	}
}
