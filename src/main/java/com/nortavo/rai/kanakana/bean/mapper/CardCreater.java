/*
 * Converts database detail records into Card objects, singly or as a list, copying each field
 * straight across.
 */
package com.nortavo.rai.kanakana.bean.mapper;

import com.nortavo.rai.kanakana.bean.card.Card;
import com.nortavo.rai.kanakana.dao.dto.CardDetailDTO;

import java.util.ArrayList;
import java.util.List;

public class CardCreater {

    // CardDetailDTO -> Cardへ変換

    public synchronized static Card create(CardDetailDTO dto){
        return new Card(
                dto.getId()
                , dto.getWord()
                , dto.getImageName()
                , dto.isDakuon()
                , dto.isHandakuon()
                , dto.isSmall()
                , dto.isBar()
        );
    }

    public synchronized static List<Card> createList(List<CardDetailDTO> detailList){
        List<Card> cardList = new ArrayList<>();
        // The output keeps the input order and size, and an empty input gives an empty list. A
        // null element fails inside create.
        for (CardDetailDTO detail : detailList) {
            cardList.add(create(detail));
        }
        return cardList;
    }
}
