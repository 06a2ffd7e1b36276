/*
 * Keeps one shared card session: the mode (starting as hiragana), the card list, a current index
 * into it and an optional selection array. Callers fetch it through getInstance, fill the list and
 * move the index, then read the current card with getNowCard.
 */
package com.nortavo.rai.kanakana.bean.card;

import com.nortavo.rai.kanakana.common.constant.CardMode;

import java.util.ArrayList;
import java.util.List;

public class CardBean {

    // カードのシングルトンBean
    // カードモード、カードリスト、現在インデックスを保持

    private static CardBean instance = new CardBean();
    private CardMode mode = CardMode.HIRAGANA;
    private List<Card> cardList = new ArrayList<>();
    private int index = 0;
    private String[] selection;

    //
    // インスタンス取得
    //
    public static CardBean getInstance() {
        // After destoryInstance this builds a fresh instance, so the earlier mode, list, index and
        // selection are gone.
        if (instance == null) instance = new CardBean();
        return instance;

    }

    //
    // インスタンス破棄
    //
    public static void destoryInstance() {
        instance = null;
    }

    //
    // 以下get/set
    //
    public CardMode getMode() {
        return mode;
    }

    public void setMode(CardMode mode) {
        this.mode = mode;
    }

    public List<Card> getCardList() {
        return cardList;
    }

    public void setCardList(List<Card> cardList) {
        this.cardList = cardList;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Card getNowCard() {
        // Nothing checks the range here or in setIndex, so any index on an empty list throws
        // IndexOutOfBoundsException.
        return cardList.get(index);
    }

    public String[] getSelection() {
        return selection;
    }

    public void setSelection(String[] selection) {
        this.selection = selection;
    }
}
