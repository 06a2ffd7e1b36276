/*
 * Builds the start screen: two buttons that prepare a card set in hiragana or katakana mode and
 * then swap in the card fragment, buttons for re-download, the store page and the donation screen,
 * and a switch bound to the sound entry of the shared options map. When no user ID is held yet, it
 * asks the activity to log in and re-syncs the switch once login reports NOTHING. Card preparation
 * runs behind a progress dialog whose callback picks the next screen from the result message. The
 * back key opens a confirm dialog that can close the activity.
 */
package com.nortavo.rai.kanakana.fragment.main;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.fragment.app.FragmentTransaction;

import com.nortavo.rai.kanakana.R;
import com.nortavo.rai.kanakana.activity.MainActivity;
import com.nortavo.rai.kanakana.bean.MyStatusBean;
import com.nortavo.rai.kanakana.bean.card.CardBean;
import com.nortavo.rai.kanakana.common.ConstUtil;
import com.nortavo.rai.kanakana.common.SEUtil;
import com.nortavo.rai.kanakana.common.StringUtil;
import com.nortavo.rai.kanakana.common.constant.CardMode;
import com.nortavo.rai.kanakana.common.constant.MyMessage;
import com.nortavo.rai.kanakana.common.constant.Option;
import com.nortavo.rai.kanakana.fragment.CommonFragment;
import com.nortavo.rai.kanakana.fragment.dialog.InformationDialogFragment;
import com.nortavo.rai.kanakana.fragment.dialog.ProgressDialogFragment;
import com.nortavo.rai.kanakana.fragment.dialog.YesNoDialogFragment;
import com.nortavo.rai.kanakana.task.card.ReadyCardTask;
import com.nortavo.rai.kanakana.task.option.SaveOptionTask;

public class MainFragment extends CommonFragment {

    @Override
    public View settingRootView(LayoutInflater inflater, ViewGroup container){
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public View onCreateViewImpl(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState){

        // Declared final so the anonymous listeners below can reach the activity's changeFragment,
        // login, confirmReDownload and dialog methods.
        final MainActivity activity = (MainActivity)getActivity();

        //ひらがなボタン
        Button hiraganaBtn = mRootView.findViewById(R.id.btnHiragana);
        hiraganaBtn.setTypeface(Typeface.SANS_SERIF);
        hiraganaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sound plays before the clickable check, so a tap that is then ignored still
                // makes the sound.
                SEUtil.play(R.raw.se_enter_1);
                if(!ConstUtil.isClickable()){return;}
                // Passes the mode's numeric id, which start hands unchanged to ReadyCardTask.
                start(CardMode.HIRAGANA.getId());
            }
        });

        //カタカナボタン
        Button katakanaBtn = mRootView.findViewById(R.id.btnKatakana);
        katakanaBtn.setTypeface(Typeface.SANS_SERIF);
        katakanaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SEUtil.play(R.raw.se_enter_1);
                if(!ConstUtil.isClickable()){return;}
                start(CardMode.KATAKANA.getId());
            }
        });

        //再ダウンロードボタン
        Button btnReDownload = mRootView.findViewById(R.id.btnReDownload);
        btnReDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SEUtil.play(R.raw.se_enter_1);
                // The callback returns true without reading the message, so this screen takes no
                // action of its own when the re-download flow finishes.
                activity.confirmReDownload(new Handler.Callback(){
                    @Override
                    public boolean handleMessage(Message msg){
                        return true;
                    }
                });
            }
        });

        //サウンドオプション(オプションID:1)
        Switch soundSw = mRootView.findViewById(R.id.switch_sound);
        // Anything other than the ON value, including a missing entry, leaves the switch off.
        if(Option.Sound.ON.getValue().equals(MyStatusBean.getOptionsMap().get(Option.Sound.ID))){
            soundSw.setChecked(true);
        }else{
            soundSw.setChecked(false);
        }
        // The listener is attached only after the initial setChecked, so showing the stored state
        // does not write it back or start a save.
        soundSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle writes the shared map and starts its own SaveOptionTask on the
                // thread pool executor, so quick repeated toggles can start several saves that run
                // in parallel.
                if(isChecked){
                    MyStatusBean.getOptionsMap().put(Option.Sound.ID, Option.Sound.ON.getValue());
                }else{
                    MyStatusBean.getOptionsMap().put(Option.Sound.ID, Option.Sound.OFF.getValue());
                }
                //サウンドオプション保存
                new SaveOptionTask().execute(AsyncTask.THREAD_POOL_EXECUTOR, null, null);
            }
        });

        //評価ボタン
        Button reviewBtn = mRootView.findViewById(R.id.btnReview);
        reviewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SEUtil.play(R.raw.se_enter_1);
                // The store address comes from the store_url string resource; ACTION_VIEW lets the
                // system choose the app that opens it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.store_url)));
                startActivity(intent);
            }
        });

        //寄付ボタン
        Button donationBtn = mRootView.findViewById(R.id.btnDonation);
        // Unlike the other buttons, this one plays no sound and skips the clickable check before
        // swapping in DonationFragment.
        donationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //メインフラグメント変更
                activity.changeFragment(new DonationFragment(), null, null, R.layout.template_main, false);
            }
        });

        // The switch above was set from the map before login ran, so when no user ID is held the
        // callback re-reads the map to show whatever value login left there.
        if(StringUtil.isEmpty(MyStatusBean.getId())){
            activity.login(new Handler.Callback(){

                @Override
                public boolean handleMessage(Message msg) {
                    // Only NOTHING counts as success; any other message returns false and leaves
                    // the switch as it was.
                    if(MyMessage.NOTHING.getId()==msg.what){

                        //サウンドオプション
                        Switch soundSw = mRootView.findViewById(R.id.switch_sound);
                        // setChecked here fires the listener installed earlier when the state
                        // actually changes, which writes the same value back and starts another
                        // save.
                        if(Option.Sound.ON.getValue().equals(MyStatusBean.getOptionsMap().get(Option.Sound.ID))){
                            soundSw.setChecked(true);
                        }else{
                            soundSw.setChecked(false);
                        }
                        return true;
                    }else {
                        return false;
                    }
                }
            });
        }

        return mRootView;
    }

    /**
     * Shows a progress dialog that runs ReadyCardTask for the given mode and routes on its result:
     * NOTHING opens KanakanaFragment, CARDMODE_UNKNOWN discards CardBean and shows that message's
     * description, and any other value discards CardBean and shows the generic error alert.
     */
    public void start(final int cardMode) {
        final MainActivity activity = (MainActivity)getActivity();

        //プログレスダイアログ表示
        ProgressDialogFragment progress = ProgressDialogFragment.getInstance(
                new ReadyCardTask(cardMode), new Handler.Callback(){

                    @Override
                    public boolean handleMessage(Message msg) {
                        MyMessage myMsg = MyMessage.lookUp(msg.what);
                        if(myMsg == MyMessage.NOTHING){
                            activity.changeFragment(new KanakanaFragment(), null,null, R.layout.template_kanakana, false);
                            return true;
                        } else if(myMsg == MyMessage.CARDMODE_UNKNOWN){
                            //NGモード不正
                            CardBean.destoryInstance();
                            InformationDialogFragment dialog = InformationDialogFragment.getInstance(myMsg.getDescription(), null, null);
                            activity.showDialog(dialog);
                            return true;
                        }
                        // Every value other than the two checked above ends here, and CardBean is
                        // dropped so no card state from this attempt carries over to the next
                        // start.
                        CardBean.destoryInstance();
                        activity.showErrorAlert();
                        return true;
                    }

                }, null);

        activity.showDialog(progress);

        return;
    }

    @Override
    public void onStart() {
        super.onStart();    //必須
    }

    @Override
    public Animation onCreateAnimation(int transit,boolean enter,int nextAnim){
        MainActivity activity = (MainActivity)getActivity();
        // OPEN and CLOSE both fade in when entering and fade out when leaving; any other transit
        // value falls back to the default animation at the end.
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
            if (enter) {
                // フラグメントを表示する時のアニメーションリソースを設定
                return AnimationUtils.loadAnimation(activity, R.anim.abc_fade_in);
            } else {
                // フラグメントを非表示にする時のアニメーションリソースを設定
                return AnimationUtils.loadAnimation(activity, R.anim.abc_fade_out);
            }
        } else if(transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE){
            if (enter) {
                // フラグメントを表示する時のアニメーションリソースを設定
                return AnimationUtils.loadAnimation(getActivity(), R.anim.abc_fade_in);
            } else {
                // フラグメントを非表示にする時のアニメーションリソースを設定
                return AnimationUtils.loadAnimation(getActivity(), R.anim.abc_fade_out);
            }
        }
        return super.onCreateAnimation(transit,enter,nextAnim);
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
    }

    //onKeyDownイベント
    //ＯＫボタン、リターンボタンのdispatchはここを通るので必ずtrueを返す
    //戻るボタンを押すと終了確認ダイアログを表示する
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys skip straight to the return below and are consumed without any action.
        if( KeyEvent.KEYCODE_BACK == keyCode ){

            //はいのイベントリスナ
            YesNoDialogFragment.DialogInterfaceOnClickListener listenerYes = new YesNoDialogFragment.DialogInterfaceOnClickListener(){
                @Override
                public void onClick(View view){
                    // Shutdown finishes the whole hosting activity, not just this fragment.
                    getActivity().finish();
                }
            };

            //いいえのイベントリスナ
            YesNoDialogFragment.DialogInterfaceOnClickListener listenerNo = null;

            //yes/noダイアログ
            String titleStr = getResources().getString(R.string.sentence_q_application_finish);
            String yesStr = getResources().getString(R.string.word_shutdown);
            String noStr = getResources().getString(R.string.word_cancel);
            // The no listener is null, so nothing in this fragment runs when cancel is chosen.
            YesNoDialogFragment yesNoDialog = YesNoDialogFragment.getInstance(titleStr, yesStr, noStr, listenerYes,listenerNo, null);
            MainActivity activity = (MainActivity)getActivity();
            activity.showDialog(yesNoDialog);

        }
        return true;
    }

    @Override
    public boolean onTouchEventImpl(MotionEvent event){
        return false;
    }

    @Override
    public void beforeChangeFragmentImpl(CommonFragment fragment){
        //do nothing
    }

    @Override
    public String[] getUsingBean(){
        // Returns null, and destroyBean below does nothing, so this screen declares no beans of
        // its own.
        return null;
    }

    @Override
    public void destroyBean(String beanName){
        //do nothing
    }

}
