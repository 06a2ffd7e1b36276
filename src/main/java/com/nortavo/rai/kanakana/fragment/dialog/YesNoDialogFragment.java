/*
 * Modal confirmation dialog that shows a message with caller-labelled yes and no buttons.
 * getInstance sets the message, both labels and both click listeners on the new instance and also
 * copies the three strings into the arguments bundle. onCreateImpl restores the strings, so the
 * text survives re-creation, while the listeners stay only on the instance getInstance built.
 * Either button plays the same sound effect, runs its own listener if one is set and then
 * dismisses, which runs the registered dismiss listeners. Unlike the information dialog,
 * setDialogConfig leaves the fragment cancelable and only blocks outside touches.
 */
package com.nortavo.rai.kanakana.fragment.dialog;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.nortavo.rai.kanakana.R;
import com.nortavo.rai.kanakana.common.SEUtil;
import com.nortavo.rai.kanakana.fragment.CommonDialogFragment;

public class YesNoDialogFragment extends CommonDialogFragment {

    /**
     * Empty defaults keep the views blank when no strings are supplied.
     */
    private String infoStr = "";
    private String yesStr = "";
    private String noStr = "";
    private View.OnClickListener yesListener;
    private View.OnClickListener noListener;

    /**
     * はい/いいえボタンのリスナ
     */
    public interface DialogInterfaceOnClickListener extends View.OnClickListener {
    }

    /**
     * 非推奨。
     * getInstanceを使う。
     */
    @Deprecated
    public YesNoDialogFragment() {}

    /**
     * Null strings show as empty text, and a null listener makes its button only close the dialog;
     * a null dismissListeners array registers nothing.
     */
    public static YesNoDialogFragment getInstance(String infoStr,
                                                  String yesStr,
                                                  String noStr,
                                                  View.OnClickListener yesListener,
                                                  View.OnClickListener noListener,
                                                  OnDismissListener[] dismissListeners) {
        YesNoDialogFragment dialog = new YesNoDialogFragment();

        dialog.setInfoStr(infoStr);

        dialog.setYesStr(yesStr);

        dialog.setNoStr(noStr);

        dialog.setOnClickYesListener(yesListener);

        dialog.setOnClickNoListener(noListener);

        // Dismiss listeners live only on this instance and are not saved in the bundle, so a
        // re-created dialog has none.
        dialog.addOnDismissListener(dismissListeners);

        // 再生成されても文言が残るよう、引数にも入れる
        Bundle args = new Bundle();
        args.putString("infoStr", infoStr);
        args.putString("yesStr", yesStr);
        args.putString("noStr", noStr);
        // These keys must match the ones onCreateImpl reads back, or the restored text falls back
        // to null.
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * setCancelable is not turned off here, so a back press can still cancel the dialog;
     * cancelling also dismisses it, so the dismiss listeners run but neither button listener does.
     */
    @Override
    public void setDialogConfig() {
        // MATCH_PARENT:ダイアログは画面横幅に合わせる
        this.mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // ダイアログ外タッチでキャンセルしない
        this.mDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public int getFragmentId() {
        return R.layout.fragment_dialog_yes_no;
    }

    @Override
    public View settingRootView() {
        // Inflated without a parent; the dialog width comes from the window layout set in
        // setDialogConfig.
        return this.mInflater.inflate(R.layout.fragment_dialog_yes_no, null);
    }

    @Override
    public View onCreateViewImpl() {

        // メインレイアウトを取得
        final View layout
                = this.mRootView.findViewById(R.id.layoutYesNoDialog);

        TextView txtInfo = layout.findViewById(R.id.txt_info);
        // onCreateImpl runs before the view is built, so these fields already hold any strings
        // restored from the arguments.
        txtInfo.setText(infoStr);

        Button btnYes = layout.findViewById(R.id.btn_Yes);
        btnYes.setText(yesStr);
        btnYes.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        SEUtil.play(R.raw.se_enter_1);

                        // The yes listener runs before dismiss, while the dialog is still showing.
                        if(yesListener != null) yesListener.onClick(v);

                        YesNoDialogFragment.this.dismiss();
                    }
                }
        );

        Button btnNo = layout.findViewById(R.id.btn_No);
        btnNo.setText(noStr);
        btnNo.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        SEUtil.play(R.raw.se_enter_1);

                        // The no listener runs before dismiss, in the same order as the yes
                        // button.
                        if(noListener != null) noListener.onClick(v);

                        YesNoDialogFragment.this.dismiss();
                    }
                }
        );
        return this.mRootView;
    }

    @Override
    public void onCreateImpl() {
        // setStyle must run before the dialog is created, and onCreate guarantees that; the theme
        // is the one the information dialog uses.
        setStyle(DialogFragment.STYLE_NORMAL,
                R.style.Theme_InfoDialog);
        if (getArguments() != null) {
            infoStr = getArguments().getString("infoStr");
            yesStr = getArguments().getString("yesStr");
            noStr = getArguments().getString("noStr");
        }
    }

    /**
     * The setters are private, so the strings and listeners can only be supplied through
     * getInstance.
     */
    private void setInfoStr(String infoStr) {
        this.infoStr = infoStr;
    }

    private void setYesStr(String yesStr) {
        this.yesStr = yesStr;
    }

    private void setNoStr(String noStr) {
        this.noStr = noStr;
    }

    private void setOnClickYesListener(View.OnClickListener listener) {
        this.yesListener = listener;
    }

    private void setOnClickNoListener(View.OnClickListener listener) {
        this.noListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * ダイアログ外タッチで次の画面に行ってしまう事への対策
     */
    @Override
    public boolean onTouchEventImpl(MotionEvent event) {
        // Returning true reports every touch as consumed, unlike the base default of false.
        return true;
    }
}
