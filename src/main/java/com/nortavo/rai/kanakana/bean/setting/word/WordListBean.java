/*
 * Holds one shared state for the word-list settings screen: the hiragana or katakana mode and two
 * list adapters. getInstance recreates it lazily after destoryInstance. clear resets the mode to
 * hiragana and drops both adapters but keeps the same instance.
 */
package com.nortavo.rai.kanakana.bean.setting.word;

import android.widget.ListAdapter;

import com.nortavo.rai.kanakana.common.constant.CardMode;

public class WordListBean {

    // シングルトン

    private static WordListBean instance = new WordListBean();

    // 変数
    //   ひらがな or カタカナ の種別
    private CardMode mode = CardMode.HIRAGANA;
    //   リストビュー一覧
    private ListAdapter lvAdapter = null;
    //   リストビュー詳細
    private ListAdapter wordAdapter = null;

    /**
     * インスタンス取得
     * @return WordListBean
     */
    public static WordListBean getInstance() {
        if (instance == null) instance = new WordListBean();
        return instance;
    }

    /**
     * インスタンス破棄
     */
    public static void destoryInstance() {
        // The adapters are nulled on the old instance before it is dropped, so code that still
        // holds that instance no longer reaches them.
        if (instance != null) {
            instance.setLvAdapter(null);
            instance.setWordAdapter(null);
        }
        instance = null;
    }

    // 以下 get/set
    public CardMode getMode() {
        return mode;
    }

    public void setMode(CardMode mode) {
        this.mode = mode;
    }

    public ListAdapter getLvAdapter() {
        return lvAdapter;
    }

    public void setLvAdapter(ListAdapter lvAdapter) {
        this.lvAdapter = lvAdapter;
    }

    public ListAdapter getWordAdapter() {
        return wordAdapter;
    }

    public void setWordAdapter(ListAdapter wordAdapter) {
        this.wordAdapter = wordAdapter;
    }

    /**
     * 変数リセット
     */
    public void clear() {
        setMode(CardMode.HIRAGANA);
        setLvAdapter(null);
        setWordAdapter(null);
    }
}
