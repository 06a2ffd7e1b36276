/*
 * Base for the app's dialog fragments. It seals the framework's onCreate, onCreateDialog and
 * onCreateView and forwards each one to an abstract hook, so a subclass supplies the style, the
 * window setup, the root view and the finished view. The framework calls onCreate first, which
 * runs onCreateImpl. It then calls onCreateDialog, which stores mDialog before setDialogConfig
 * runs. Last comes onCreateView, which stores the inflater and container before settingRootView
 * builds mRootView for onCreateViewImpl to fill and return. On dismissal, the registered dismiss
 * listeners run in list order before the framework's own dismiss handling.
 */
package com.nortavo.rai.kanakana.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonDialogFragment extends DialogFragment {

    protected LayoutInflater mInflater;
    protected ViewGroup mContainer;
    protected View mRootView;

    protected Bundle mSavedInstanceState;

    protected Dialog mDialog;

    /**
     * Callbacks that onDismiss runs in insertion order; a listener added twice is kept twice and
     * runs once per entry.
     */
    protected List<OnDismissListener> dismissListenerList = new ArrayList<>();

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        mSavedInstanceState = savedInstanceState;

        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Stored before setDialogConfig runs, because subclasses reach the window through mDialog
        // and would otherwise read null there.
        this.mDialog = dialog;

        setDialogConfig();

        return dialog;
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public void addOnDismissListener(OnDismissListener dismissListener){
        dismissListenerList.add(dismissListener);
    }
    /**
     * Inserts at the given position so this listener runs ahead of ones added earlier; the index
     * must be between 0 and the list size, or ArrayList throws IndexOutOfBoundsException.
     */
    public void addOnDismissListener(int index, OnDismissListener dismissListener){
        dismissListenerList.add(index, dismissListener);
    }
    /**
     * A null array adds nothing; otherwise each element is appended in array order.
     */
    public void addOnDismissListener(OnDismissListener[] dismissListeners){
        if(dismissListeners != null) {
            for (OnDismissListener dismissListener : dismissListeners) {
                addOnDismissListener(dismissListener);
            }
        }
    }

    /**
     * Called from onCreateDialog once mDialog is set, before the dialog is handed back to the
     * framework.
     */
    public abstract void setDialogConfig();
    public abstract int getFragmentId();
    /**
     * Called from onCreateView with mInflater and mContainer already set; its result becomes
     * mRootView.
     */
    public abstract View settingRootView();
    public abstract View onCreateViewImpl();
    /**
     * Runs after the framework's onCreate, so a setStyle call here happens before the dialog is
     * built.
     */
    public abstract void onCreateImpl();
    public abstract boolean onKeyDown(int keyCode, KeyEvent event);

    public void reload() {

    }

    /**
     * The default returns false for every touch; the dialogs below override it to return true.
     */
    public boolean onTouchEventImpl(MotionEvent event) {
        return false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mInflater = inflater;
        this.mContainer = container;
        this.mSavedInstanceState = savedInstanceState;

        // Built first so onCreateViewImpl can look up children in mRootView; the view it returns
        // is the one the framework shows.
        mRootView = settingRootView();

        return onCreateViewImpl();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateImpl();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if(dismissListenerList != null) {
            // Listeners run before super.onDismiss, in list order.
            for (OnDismissListener dismissListener : dismissListenerList) {
                dismissListener.onDismiss();
            }
        }
        dismissListenerList.clear();
        // Dropping the list releases the listeners' references once they have run.
        dismissListenerList = null;

        super.onDismiss(dialog);
    }
}
