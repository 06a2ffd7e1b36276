/*
 * Modal progress dialog that runs one background task and closes itself when the task posts a
 * message. A single instance is tracked in a static field, and getInstance returns null while that
 * instance is not detached; the callback and handler are static too and shared with that instance.
 * Creating the view builds a handler that forwards any message to the callback and then dismisses
 * the dialog. The task is started with that handler and the progress bar. onDismiss clears all the
 * static state so that a new instance can be created.
 */
package com.nortavo.rai.kanakana.fragment.dialog;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import com.nortavo.rai.kanakana.R;
import com.nortavo.rai.kanakana.fragment.CommonDialogFragment;
import com.nortavo.rai.kanakana.task.ProgressTask;

public class ProgressDialogFragment extends CommonDialogFragment {

    private ProgressTask task = null;
    private static Handler myHandler;
    /**
     * Set through setTask and cleared on dismiss; the handler reads it when the task's message
     * arrives.
     */
    private static Handler.Callback callback;
    private static ProgressDialogFragment thisDialog;

    /**
     * 非推奨
     * getInstanceを使え。
     */
    @Deprecated
    public ProgressDialogFragment() {}

    public static ProgressDialogFragment getInstance(
            ProgressTask task,
            Handler.Callback callback,
            OnDismissListener[] onDismissListeners
    ) {
        // isDetached is also false for a fragment that was never added, so an instance from
        // getInstance that was never shown still blocks a new one until it is dismissed.
        if(thisDialog != null && !thisDialog.isDetached()) {
            Log.e(ProgressDialogFragment.class.getName(), "複数インスタンスの生成は不可です。");
            return null;
        }

        thisDialog = new ProgressDialogFragment();

        thisDialog.setTask(task, callback);

        thisDialog.addOnDismissListener(onDismissListeners);

        // Set before showing, so back presses do not cancel the dialog; it ends through the
        // handler's dismiss.
        thisDialog.setCancelable(false);

        return thisDialog;
    }

    /**
     * Runs the listener at once when no dialog is tracked or the tracked one is detached;
     * otherwise it runs when that dialog is dismissed.
     */
    public static void addAfterOnDismissListenerOrDo(OnDismissListener onDismissListener) {
        if(thisDialog == null || thisDialog.isDetached()) {
            onDismissListener.onDismiss();
        } else {
            thisDialog.addOnDismissListener(onDismissListener);
        }
    }

    public static boolean isAlive(){
        return thisDialog == null || thisDialog.isDetached();
    }

    @Override
    public void setDialogConfig() {
        // MATCH_PARENT:ダイアログは画面横幅に合わせる
        this.mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // ダイアログ外タッチでキャンセルしない
        this.mDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public int getFragmentId() {
        return R.layout.fragment_dialog_progress;
    }

    @Override
    public View settingRootView() {
        return this.mInflater.inflate(R.layout.fragment_dialog_progress, null);
    }

    @Override
    public View onCreateViewImpl() {
        // メインレイアウトを取得
        this.mRootView.findViewById(R.id.layoutProgressDialog);

        final ProgressBar progressBar = this.mRootView.findViewById(R.id.progress);


        // A Handler built with only a callback uses the current thread's looper, here the main
        // thread, so messages from the task are handled on the UI thread.
        myHandler = new Handler(msg -> {
            if (ProgressDialogFragment.callback != null) {
                ProgressDialogFragment.callback.handleMessage(msg);
            }
            // Dismisses after the callback returns, so the callback handles the result before the
            // dismiss listeners run; returning true marks the message as handled.
            ProgressDialogFragment.this.dismiss();
            return true;
        });


        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of queuing
        // behind them on the default serial executor.
        if(task != null) task.execute(AsyncTask.THREAD_POOL_EXECUTOR, myHandler, progressBar);

        return this.mRootView;
    }

    @Override
    public void onCreateImpl() {
        setStyle(DialogFragment.STYLE_NORMAL,
                R.style.Theme_ProgressDialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Static state is cleared before the base class runs the dismiss listeners, so a listener
        // can already create a new instance through getInstance.
        myHandler = null;
        callback = null;
        thisDialog = null;

        super.onDismiss(dialog);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void setTask(ProgressTask task, Handler.Callback callback) {
        this.task = task;
        // Writes the static field, so calling this on any instance replaces the callback the
        // current handler uses.
        ProgressDialogFragment.callback = callback;
    }

    /**
     * ダイアログ外タッチで次の画面に行ってしまう事への対策
     */
    @Override
    public boolean onTouchEventImpl(MotionEvent event) {
        return true;
    }
}
