/*
 * Modal information dialog with one message and a close button. getInstance sets the message and
 * click listener on the instance and also stores the message in the arguments bundle. onCreateImpl
 * reads the message back, so the text survives when the framework re-creates the fragment, while
 * the click and dismiss listeners exist only on the instance getInstance built. The close button
 * plays a sound effect, runs the caller's listener and then dismisses, which triggers the base
 * class's dismiss listeners.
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

public class InformationDialogFragment extends CommonDialogFragment {

    private View.OnClickListener listener;
    /**
     * Defaults to empty, so the text view shows nothing when neither setText nor the arguments
     * supply a message.
     */
    private String text = "";

    /**
     * 非推奨。
     * getInstanceを使う。
     */
    @Deprecated
    public InformationDialogFragment() {}

    /**
     * dismissListeners may be null, and the base class then registers none; a null listener makes
     * the close button only close the dialog.
     */
    public static InformationDialogFragment getInstance(
            String infoStr,
            View.OnClickListener listener,
            OnDismissListener[] dismissListeners
    ) {
        final InformationDialogFragment fragment = new InformationDialogFragment();

        fragment.setText(infoStr);
        fragment.setOnClickListener(listener);

        // 再生成されても文言が残るよう、引数にも入れる
        Bundle args = new Bundle();
        args.putString("text", infoStr);
        fragment.setArguments(args);

        fragment.addOnDismissListener(dismissListeners);

        return fragment;
    }

    /**
     * Called from onCreateDialog, so mDialog is already set; with outside touches and cancelling
     * both turned off, only the close button ends the dialog.
     */
    @Override
    public void setDialogConfig() {
        // MATCH_PARENT:ダイアログは画面横幅に合わせる
        this.mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // ダイアログ外タッチでキャンセルしない
        this.mDialog.setCanceledOnTouchOutside(false);

        // キャンセル不可
        this.setCancelable(false);
    }

    @Override
    public int getFragmentId() {
        return R.layout.fragment_dialog_information;
    }

    @Override
    public View settingRootView() {
        // Inflated without a parent, so no container layout params apply to the root; the width is
        // set on the window in setDialogConfig instead.
        return this.mInflater.inflate(R.layout.fragment_dialog_information, null);
    }

    @Override
    public View onCreateViewImpl() {

        // メインレイアウトを取得
        final View layout
                = this.mRootView.findViewById(R.id.layoutInformationDialog);

        TextView txtInfo = layout.findViewById(R.id.txt_info);
        // onCreateImpl has already run by now, so a message from the arguments has replaced the
        // one given to setText.
        txtInfo.setText(text);

        Button btnClose = layout.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        SEUtil.play(R.raw.se_enter_1);

                        // The caller's listener runs before dismiss, while the dialog is still
                        // showing.
                        if(listener != null) listener.onClick(v);

                        // 自身を閉じる
                        InformationDialogFragment.this.dismiss();
                    }
                }
        );

        return this.mRootView;
    }

    @Override
    public void onCreateImpl() {
        setStyle(DialogFragment.STYLE_NORMAL,
                R.style.Theme_InfoDialog);
        if (getArguments() != null) {
            // getString returns null when the key is absent, and that null replaces the empty
            // default.
            text = getArguments().getString("text");
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setText(String text) {
        this.text = text;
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
