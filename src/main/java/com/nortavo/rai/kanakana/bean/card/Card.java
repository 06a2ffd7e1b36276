/*
 * Holds one card's data: an id, the word, an image name and four independent flags, all set by the
 * constructor and each readable and replaceable through its own getter and setter.
 */
package com.nortavo.rai.kanakana.bean.card;

public class Card {

    // dbの1行に相当するPOJO

    private int id;
    private String word;
    private String imageName;
    private boolean isDakuon;
    private boolean isHandakuon;
    private boolean isSmall;
    private boolean isBar;

    /**
     * The arguments are positional and end with four booleans in a row, so callers such as
     * CardCreater must pass them in the order dakuon, handakuon, small, bar. A swapped pair still
     * compiles but labels the card wrongly.
     */
    public Card(int id, String word, String imageName, boolean isDakuon, boolean isHandakuon, boolean isSmall, boolean isBar) {
        this.id = id;
        this.word = word;
        this.imageName = imageName;
        this.isDakuon = isDakuon;
        this.isHandakuon = isHandakuon;
        this.isSmall = isSmall;
        this.isBar = isBar;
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

    public void setDakuon(boolean dakuon) {
        isDakuon = dakuon;
    }

    public boolean isHandakuon() {
        return isHandakuon;
    }

    public void setHandakuon(boolean handakuon) {
        isHandakuon = handakuon;
    }

    public boolean isSmall() {
        return isSmall;
    }

    public void setSmall(boolean small) {
        isSmall = small;
    }

    public boolean isBar() {
        return isBar;
    }

    public void setBar(boolean bar) {
        isBar = bar;
    }
}
