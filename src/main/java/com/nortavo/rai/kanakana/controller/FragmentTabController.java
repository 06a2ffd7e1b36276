/*
 * Keeps track of which fragment each container view shows, runs the FragmentManager transactions
 * that replace, add and remove those fragments, and shows dialog fragments keyed by their fragment
 * id. replaceFragment and removeFragment update the nowFragments record and then call a subclass
 * hook, while addFragment only updates the record. Each record change is made when the transaction
 * is committed, and commit only schedules the work, so the record can be ahead of what the manager
 * has actually attached. Dialog entries are added when a dialog is shown and removed by a dismiss
 * listener that showDialog registers.
 */
package com.nortavo.rai.kanakana.controller;

import android.app.Activity;
import android.util.SparseArray;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nortavo.rai.kanakana.fragment.CommonDialogFragment;
import com.nortavo.rai.kanakana.fragment.CommonFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class FragmentTabController {

    /**
     * Each constructor overwrites this field, so it refers to the most recently constructed
     * controller of any subclass.
     */
    protected static FragmentTabController me;

    protected FragmentManager manager;

    private Activity activity;

    ////インスタンス
    protected SparseArray<CommonFragment> nowFragments = new SparseArray<>();

    /**
     * Keyed by getFragmentId(), so showing a second dialog with the same id replaces the first
     * dialog's entry.
     */
    protected Map<Integer, CommonDialogFragment> nowDialogFragments = new HashMap<>();

    public FragmentTabController(FragmentManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
        me = this;
    }

    /**
     * フェラグメントの切り替え
     */
    public void replaceFragment(int parent_id, CommonFragment nextFragment, boolean isBack) {
        FragmentTransaction ft = manager.beginTransaction();

        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // replace removes whatever fragments are already added to this container before adding the
        // new one.
        ft.replace(parent_id, nextFragment);

        // The container now maps to the new fragment, even before the asynchronous commit has run.
        nowFragments.put(parent_id, nextFragment);
        // With isBack set, popBackStack or the Back key undoes this replace; otherwise the
        // transaction is marked so a later addToBackStack on it would throw.
        if (isBack) {
            ft.addToBackStack(null);
        } else {
            ft.disallowAddToBackStack();
        }
        ft.commit();

        // The hook runs right after commit schedules the transaction, so the new fragment may not
        // be attached yet.
        afterReplaceFragment(parent_id, nextFragment);
    }

    public abstract void afterReplaceFragment(int parent_id, CommonFragment nextFragment);

    /**
     * フラグメントの削除
     *
     * @param parent_id
     */
    public void removeFragment(int parent_id) {
        // Nothing is recorded for this container (never set or already removed), so there is no
        // transaction to run.
        if (getNowFragment(parent_id) == null) {
            return;
        }
        FragmentTransaction ft = manager.beginTransaction();

        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.remove(getNowFragment(parent_id));

        // Storing null makes getNowFragment report the container as empty from now on.
        nowFragments.put(parent_id, null);
        ft.commit();

        afterRemoveFragment(parent_id);
    }

    public abstract void afterRemoveFragment(int parent_id);

    /**
     * フェラグメントの追加
     */
    public void addFragment(int parent_id, CommonFragment nextFragment, String tag, boolean isBack) {
        FragmentTransaction ft = manager.beginTransaction();

        ////タグやIDを指定する場合とで処理を分岐

        if (tag != null && !"".equals(tag)) {
            ft.add(parent_id, nextFragment, tag);
        } else {
            ft.add(parent_id, nextFragment);
        }

        // add keeps any fragments already in the container, but the record keeps only the newest
        // one.
        nowFragments.put(parent_id, nextFragment);
        if (isBack) {
            ft.addToBackStack(null);
        }
        manager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            public void onBackStackChanged() {

            }
        });

        ft.commit();
    }

    /**
     * フラグメントの戻る前に何かやりたい場合はこっちを使う
     */
    public void callBackStack() {
        manager.popBackStack();
    }


    /**
     * ダイアログの表示
     *
     */
    public void showDialog(final CommonDialogFragment commonDialogFragment) {
        // The listener is registered before show, and it removes this dialog's entry once it is
        // dismissed.
        commonDialogFragment.addOnDismissListener(0, new CommonDialogFragment.OnDismissListener() {
            public void onDismiss() {
                nowDialogFragments.remove(Integer.valueOf(commonDialogFragment.getFragmentId()));
            }
        });
        // The dialog's tag is its simple class name, so dialogs of the same class share a tag.
        commonDialogFragment.show(manager, commonDialogFragment.getClass().getSimpleName());
        nowDialogFragments.put(commonDialogFragment.getFragmentId(), commonDialogFragment);
    }

    public List<CommonDialogFragment> getNowDialogFragments() {
        // This is a snapshot, so later dismissals that remove entries don't change a list already
        // returned.
        return new ArrayList<>(nowDialogFragments.values());
    }

    public CommonFragment getNowFragment(int parentId) {
        return nowFragments.get(parentId);
    }

    public Activity getActivity() {
        return activity;
    }
}
