/*
 * Runs a spelling quiz. It shows a card image, a row of answer boxes with one box per character of
 * the card's word, and twelve choice panels that each carry a Word tag. Tapping a panel writes its
 * Word into the focused box and moves the focus right. Confirm joins the boxes' kana and compares
 * the result with the word: a right answer runs NextCardTask, whose handler callback calls
 * resetCard to animate in the next card; a wrong answer clears the mismatched boxes and focuses
 * the first of them. The shared CardBean singleton, answerBoxList and focusedIndex tie these steps
 * together. changeEnable locks and unlocks the confirm button and the panels, and setSelection
 * copies the confirm button's state onto the panels.
 */
package com.nortavo.rai.kanakana.fragment.main;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.nortavo.rai.kanakana.R;
import com.nortavo.rai.kanakana.activity.MainActivity;
import com.nortavo.rai.kanakana.bean.BitmapBean;
import com.nortavo.rai.kanakana.bean.card.CardBean;
import com.nortavo.rai.kanakana.common.ConstUtil;
import com.nortavo.rai.kanakana.common.DisplayUtil;
import com.nortavo.rai.kanakana.common.SEUtil;
import com.nortavo.rai.kanakana.common.constant.Word;
import com.nortavo.rai.kanakana.fragment.CommonFragment;
import com.nortavo.rai.kanakana.task.card.NextCardTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * かなかなモード画面制御フラグメント
 */
public class KanakanaFragment extends CommonFragment {

	// パネルのタグID
	int panels[] = {
			R.id.btn_1,
			R.id.btn_2,
			R.id.btn_3,
			R.id.btn_4,
			R.id.btn_5,
			R.id.btn_6,
			R.id.btn_7,
			R.id.btn_8,
			R.id.btn_9,
			R.id.btn_10,
			R.id.btn_11,
			R.id.btn_12,
	};

	// 回答入力ボックス
	List<View> answerBoxList = new ArrayList<View>();
	
	// 現在フォーカスがあるボックスのインデックス（入力可能な状態としてフォーカスがある）
	int focusedIndex = 0;

	@Override
	public View settingRootView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_kanakana, container, false);
	}

	/**
	 * 画面初期化　メイン
	 */
	@Override
	public View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Captured by the exit listener below; setMain and resetCard fetch the activity again
		// themselves.
		MainActivity activity = (MainActivity)getActivity();
		CardBean bean = CardBean.getInstance();

		// モード名を表示
		TextView lblMode = mRootView.findViewById(R.id.lblMode);
		lblMode.setText(bean.getMode().getName());

		// 画像のクリックにスピーカーを紐づけ
		View imgCard = mRootView.findViewById(R.id.layout_card_main);
		imgCard.setClickable(true);
		// Tapping the card reads the current word aloud, and only when that word is non-empty.
		// CardBean is fetched at click time, so the card shown after a reset is the one spoken.
		imgCard.setOnClickListener(v -> {

			CardBean ibean = CardBean.getInstance();
			if (!TextUtils.isEmpty(ibean.getNowCard().getWord())) {
				SEUtil.speak(ibean.getNowCard().getWord(), 0, null, String.valueOf(v.getId()));
			}
		});

		// 終了ボタンを設定
		ImageButton btnExit = mRootView.findViewById(R.id.btnExit);
		btnExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SEUtil.play(R.raw.se_enter_1);
				// The enter sound plays before the clickable check, so it is heard even when
				// navigation is blocked.
				if(!ConstUtil.isClickable()) {
					return;
				}
				activity.changeFragment(new MainFragment(), null, null, R.layout.template_main, false);
			}
		});


		// 選択パネルの幅の設定
		int width = DisplayUtil.getWidth() / ConstUtil.SELECTION_COL_COUNT;

		// 選択パネルの選択アイテムを設定
		for(int i = 0; i < panels.length; i++) {
			// Each panel's listener reads its Word from the TAG_WORD tag that setSelection sets,
			// so setSelection must run before any panel can be tapped.
			ImageButton selectView = mRootView.findViewById(panels[i]);
			selectView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					CardBean bean = CardBean.getInstance();

					// タグ文字を取得
					Word selectedWord = (Word)v.getTag(R.id.TAG_WORD);

					// 文字を読み上げ
					SEUtil.speak(selectedWord.getKana(bean.getMode().getId()), 0, null, String.valueOf(v.getId()));

					// 選択文字を回答パネルの選択パネルに追加
					ImageView answerBox = (ImageView)answerBoxList.get(focusedIndex);
					// Writes into whichever box holds focus, replacing any earlier choice. At the
					// last box focusRight does not move, so further taps keep overwriting that
					// box.
					answerBox.setImageResource(selectedWord.getImgId(bean.getMode().getId()));
					answerBox.setTag(R.id.TAG_WORD, selectedWord);

					// フォーカスを１つ右に移動
					focusRight();
				}
			});
		}

		// 回答ボタン押下時の設定
		ImageButton btnConfirm = mRootView.findViewById(R.id.btn_confirm);
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The confirm button and the panels are disabled before judging, so nothing can be
				// entered during the result sound or the card change.
				SEUtil.play(R.raw.se_enter_2);
				// 選択パネルをクリック不可にする
				changeEnable(false);

				// 問題読み上げ情報取得
				CardBean bean = CardBean.getInstance();

				// 入力された答えを判定
				if (checkAnswer()) {
					SEUtil.play(R.raw.se_correct);
					// 正解時の処理
					Handler.Callback callback = new Handler.Callback() {
						public boolean handleMessage(Message msg) {

							// 次問題に移動
							resetCard();
							return false;
						}
					};
					NextCardTask task = new NextCardTask();
					// The Handler is created on the UI thread inside the click, so the callback,
					// and therefore resetCard, runs on the UI thread when NextCardTask posts to
					// it.
					task.execute(AsyncTask.THREAD_POOL_EXECUTOR, new Handler(callback), null);

				} else {
					// On a wrong answer the input is unlocked again at once; after a right answer
					// it stays locked until setMain's fade-in ends.
					SEUtil.play(R.raw.se_wrong);
					// 不正解時の処理
					// 誤っている箇所を再選択
					// 誤り箇所を削除
					clearUncorrect();
					// 選択パネルをクリック可にする
					changeEnable(true);
				}
			}
		});

		// メインのカードを設定
		setCard();

		return mRootView;
	}

	/**
	 * フォーカスを左に移動する
	 */
	public void focusLeft() {

		// 端にフォーカスがある場合はなにもしない
		if (focusedIndex <= 0) {
			// At index 0 there is no box to the left, so focus stays where it is.
			return;
		}

		// 左へ移動
		answerBoxList.get(focusedIndex).setBackgroundResource(R.drawable.img_answer_bg);
		// The old box loses its highlight before the index is decremented, and the new box gains
		// it after.
		answerBoxList.get((--focusedIndex)).setBackgroundResource(R.drawable.img_answer_bg_selected);
	}

	/**
	 * フォーカスを右に移動する
	 */
	public void focusRight() {

		CardBean bean = CardBean.getInstance();

		// 端にフォーカスがある場合はなにもしない
		if (focusedIndex >= (bean.getNowCard().getWord().length() - 1)) {
			// The right edge is the word length minus one. For a three-character word, focus stops
			// at index 2.
			return;
		}

		// 右へ移動
		answerBoxList.get(focusedIndex).setBackgroundResource(R.drawable.img_answer_bg);
		answerBoxList.get((++focusedIndex)).setBackgroundResource(R.drawable.img_answer_bg_selected);
	}

	/**
	 * 入力された答えが正しいかどうか
	 * @return boolean
	 */
	public boolean checkAnswer() {

		CardBean bean = CardBean.getInstance();

		// 入力した答えを取得
		StringBuilder sbAnswer = new StringBuilder();
		// Any box without a Word tag makes the answer wrong at once, before the strings are
		// compared.
		Iterator<View> it = answerBoxList.iterator();
		while(it.hasNext()) {
			View view = it.next();
			Word word = (Word)view.getTag(R.id.TAG_WORD);
			if (word == null) {
				return false;
			} else {
				// Kana are taken for the current mode id, so the same Word can add different text
				// in different modes.
				sbAnswer.append(word.getKana(bean.getMode().getId()));
			}
		}

		// 入力した答えが正しい場合
		if (bean.getNowCard().getWord().equals(sbAnswer.toString())) {
			return true;
		// 誤っている場合
		} else {
			return false;
		}
	}

	/**
	 * 回答誤り箇所のクリア
	 */
	public void clearUncorrect() {

		CardBean bean = CardBean.getInstance();

		// 最初のエラー発見を許可
		boolean isFisrstError = false;

		// Box i is compared with the single character at index i of the word. For example, with
		// the word "ねこ" and boxes holding ね and そ, box 1 is cleared and receives focus, while box
		// 0 keeps its choice.
		for(int i = 0; i < answerBoxList.size(); i++) {

			View view = answerBoxList.get(i);
			Word word = (Word)view.getTag(R.id.TAG_WORD);

			// 一致した場合は何もしない
			boolean isSame = false;
			if (word != null) {
				// An empty box never counts as a match, so it is treated like a wrong entry and
				// can take the focus.
				if (bean.getNowCard().getWord().substring(i, i + 1).equals(word.getKana(bean.getMode().getId()))) {
					isSame = true;
				}
			}

			// 不一致の場合
			if (!isSame) {
				// 画像のクリア
				((ImageView)view).setImageBitmap(null);
				// タグのクリア
				view.setTag(R.id.TAG_WORD, null);
			}

			// 最初のエラーの場合
			if (!isSame && !isFisrstError) {
				// 選択中の回答パネルのフォーカスを変更
				view.setBackgroundResource(R.drawable.img_answer_bg_selected);

				// Focus jumps to the first mismatch, so the next panel tap fills it. All later
				// boxes keep the unselected background.
				focusedIndex = i;
				isFisrstError = true;

			// それ以外の場合
			} else {
				// 選択中の回答パネルのフォーカスを変更
				view.setBackgroundResource(R.drawable.img_answer_bg);


			}
		}
	}

	/**
	 * メイン画面および選択窓を設定
	 */
	public void setCard() {
		// メインカード（問題）
		setMain();

		// 選択パネル（回答）
		setSelection();
	}

	/**
	 * カード入れ替え処理
	 */
	public void resetCard() {

		// setSelection runs at once, but setMain waits for the fade-out to end. The new choices
		// appear, still disabled, while the old card is still sliding out.
		MainActivity activity = (MainActivity)getActivity();
		// This is the same container that setMain animates in, so the fade-out and the fade-in
		// play on one view.
		final View imgView = mRootView.findViewById(R.id.layout_card_main);

		// アニメーションのロード
		Animation anime = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.motion_fadeout_to_left);
		anime.setAnimationListener(new Animation.AnimationListener() {
			/**
			 * アニメーションの終了
			 */
			@Override
			public void onAnimationEnd(Animation animation) {
				// The next card is built only when the fade-out ends, so the old image stays
				// visible until then.
				setMain();
			}

			/**
			 * アニメーションの繰り返し
			 */
			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			/**
			 * アニメーションの開始
			 */
			@Override
			public void onAnimationStart(Animation animation) {
			}
		});

		// 選択パネル（回答）
		setSelection();

		//　アニメーションを開始
		imgView.startAnimation(anime);
	}

	/**
	 * メインカード（問題画像）の設定
	 */
	public void setMain() {

		MainActivity activity = (MainActivity)getActivity();
		CardBean bean = CardBean.getInstance();
		final View imgView = mRootView.findViewById(R.id.layout_card_main);

		// メインカードの取得
		// メインカードに画像を差し込み
		ImageView mainCard = mRootView.findViewById(R.id.imgCard);
		// The card image is loaded by file name through BitmapBean, not from a resource id like
		// the panel images.
		Bitmap bitmapCard = BitmapBean.getBitmapByFileName(
				activity.getResources(),
				bean.getNowCard().getImageName());
		mainCard.setImageBitmap(bitmapCard);


		// 回答の設定
		answerBoxList.clear();
		ViewGroup answerLayout = mRootView.findViewById(R.id.layout_answer);
		// The old boxes are removed from both the list and the layout, so the boxes always match
		// the current word's length.
		answerLayout.removeAllViews();
		int wordLength = bean.getNowCard().getWord().length();
		// The box size is the screen width divided by the word length, capped at
		// ANSWER_HEIGHT_MAX. For example, a width of 1080 and four characters give 270. Each box
		// is drawn at size-10 with a margin of 5 on every side, so it still takes up size pixels.
		int size = DisplayUtil.getWidth() / wordLength;

		// 回答ボタンサイズの自動調整
		if(size > ConstUtil.ANSWER_HEIGHT_MAX) {
			size = ConstUtil.ANSWER_HEIGHT_MAX;
		}

		for(int i = 0; i < wordLength; i++) {

			// レイアウトの動的追加
			ImageView answerBox = new ImageView(activity.getApplicationContext());
			// The id equals the box's index, and the click listener below matches on it. The list
			// is filled in the same order, so index j in the listener is the box's position.
			answerBox.setId(i);
			// 初期は選択無しの背景
			answerBox.setBackgroundResource(R.drawable.img_answer_bg);
			// パネルのサイズ
			LinearLayout.LayoutParams answerLP = new LinearLayout.LayoutParams(size-10, size-10);
			answerLP.setMargins(5, 5, 5, 5);
			// リスナーの設定
			answerBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// タッチ部の画像を読み上げ
					Word selectedWord = (Word)v.getTag(R.id.TAG_WORD);
					if (selectedWord != null) {
						SEUtil.speak(selectedWord.getKana(bean.getMode().getId()), 0, null, String.valueOf(v.getId()));
					}

					// 全回答パネルの選択状態を変更
					Iterator<View> it = answerBoxList.iterator();
					for(int j = 0; it.hasNext(); j++) {

						// パネルの取り出し
						View view = it.next();

						// Only the tapped box is highlighted and becomes focusedIndex; the click
						// also speaks its kana when the box already holds a Word.
						if (v.getId() == view.getId()) {
							// 選択したパネルはフォーカスを設定
							view.setBackgroundResource(R.drawable.img_answer_bg_selected);

							// フォーカスポジションを変更
							focusedIndex = j;
						} else {
							// 選択していないパネルは背景を変更
							view.setBackgroundResource(R.drawable.img_answer_bg);
						}
					}
				}
			}); //@クリック設定

			// パネルの追加
			answerLayout.addView(answerBox, answerLP);

			// パネルリストに追加
			answerBoxList.add(answerBox);
		}

		// 左端を選択状態にセット
		focusedIndex = 0;
		// The word must have at least one character: both the size division and this get(0) rely
		// on it.
		answerBoxList.get(0).setBackgroundResource(R.drawable.img_answer_bg_selected);

		// スピーカーのマークを表示
		View imgSpeech = mRootView.findViewById(R.id.imgSpeech);
		// The speaker mark is only hidden (INVISIBLE), not removed, so the layout does not shift.
		if(SEUtil.isSpeakEnable() ) {
			imgSpeech.setVisibility(View.VISIBLE);
		} else {
			imgSpeech.setVisibility(View.INVISIBLE);
		}

		// アニメーションのロード
		Animation anime = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.motion_fadein_from_right);
		anime.setAnimationListener(new Animation.AnimationListener() {
			/**
			 * アニメーションの終了
			 */
			@Override
			public void onAnimationEnd(Animation animation) {
				// Input is unlocked only when the fade-in ends, after a reset and on the first
				// setCard alike.
				changeEnable(true);
			}

			/**
			 * アニメーションの繰り返し
			 */
			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			/**
			 * アニメーションの開始
			 */
			@Override
			public void onAnimationStart(Animation animation) {
			}
		});

		//　アニメーションを開始
		imgView.startAnimation(anime);
	}

	/**
	 * 選択パネルの各ポジションの選択肢を設定
	 */
	public void setSelection() {

		CardBean bean = CardBean.getInstance();

		// 各パネルの設定
		for(int i = 0 ; i < panels.length; i++) {

			// 選択肢画像の取得
			ImageButton selectView = mRootView.findViewById(panels[i]);

			// パネルに設定された文字を取得
			String sWord = bean.getSelection()[i];

			// 文字からオブジェクトを取得（画像IDを取得するため）
			Word w = Word.lookupByWord(sWord);

			// 画像をリソースから取得
			Bitmap bitmap = BitmapBean.getBitmap(getResources(), w.getImgId(bean.getMode().getId()));

			// パネルのアイコン情報と単語情報を取得
			selectView.setImageBitmap(bitmap);
			// This tag is what the panel listeners and checkAnswer later read back.
			selectView.setTag(R.id.TAG_WORD, w);
			// The panels take the state that changeEnable last gave the confirm button, so after a
			// right answer they stay disabled until the next card's fade-in ends.
			selectView.setEnabled(mRootView.findViewById(R.id.btn_confirm).isEnabled());
		}
	}

	/**
	 * 全パネルの有効状態を変更
	 * @param enable
	 */
	public void changeEnable(boolean enable) {

		// The confirm button is set first because setSelection reads its state to decide whether
		// the panels are enabled.
		View viewButton = mRootView.findViewById(R.id.btn_confirm);
		viewButton.setEnabled(enable);

		for(int i = 0 ; i < panels.length; i++) {
			viewButton = mRootView.findViewById(panels[i]);
			viewButton.setEnabled(enable);
		}
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		MainActivity activity = (MainActivity) getActivity();
		// The open and the close transit both fade.
		if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
			if (enter) {
				return AnimationUtils.loadAnimation(activity, R.anim.abc_fade_in);
			}
			return AnimationUtils.loadAnimation(activity, R.anim.abc_fade_out);
		}
		if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
			if (enter) {
				return AnimationUtils.loadAnimation(getActivity(), R.anim.abc_fade_in);
			}
			return AnimationUtils.loadAnimation(getActivity(), R.anim.abc_fade_out);
		}
		return super.onCreateAnimation(transit, enter, nextAnim);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	/**
	 * このFragmentで使用しているBean
	 */
	@Override
	public String[] getUsingBean() {
		// Names the bean whose teardown this fragment handles in destroyBean.
		return new String[]{"CardBean"};
	}

	/**
	 * このFragmentで使用しているBeanの破棄
	 */
	@Override
	public void destroyBean(String beanName) {

		if("CardBean".equals(beanName)) {
			// Drops the CardBean singleton, so the next CardBean.getInstance call starts from a
			// new instance.
			CardBean.destoryInstance();
		}
	}

	/**
	 * 別のFragmentに遷移する時のメソッド。
	 */
	@Override
	public void beforeChangeFragmentImpl(CommonFragment nextFragment) {
	}

	/**
	 * キー入力はすべて処理済みとして扱う
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Even the back key is consumed and does nothing here; leaving this screen is done through
		// the exit button.
		return true;
	}

	@Override
	public boolean onTouchEventImpl(MotionEvent event) {
		// Touches are passed on, never consumed.
		return false;
	}

}
