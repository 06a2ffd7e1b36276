/*
 * Base for the app's full-screen fragments. onCreateView resets the shared animation definitions
 * and records the inflater, container and saved state. It then lets a subclass build mRootView and
 * return the view to show. A one-shot start listener is invoked and cleared in onStart. Before
 * navigating away, beforeChangeFragment runs a subclass hook and then asks the subclass to destroy
 * each bean name it lists that the destination does not also list, so beans shared by both screens
 * survive the switch.
 */
package com.nortavo.rai.kanakana.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.nortavo.rai.kanakana.bean.AnimationBean;

public abstract class CommonFragment extends Fragment {

    protected LayoutInflater mInflater;
    protected ViewGroup mContainer;
    protected View mRootView;

    protected Bundle mSavedInstanceState;

    public abstract View settingRootView(LayoutInflater inflater, ViewGroup container);
    public abstract View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
    public abstract boolean onKeyDown(int keyCode, KeyEvent event);
    public void reload() {

    }
    /**
     * Names of the beans this fragment depends on; null means none, and beforeChangeFragment then
     * destroys nothing.
     */
    public abstract String[] getUsingBean();

    public interface OnStartListener {
        void onStart(CommonFragment frag);
    }
    /**
     * Holds at most one listener, and onStart clears it after use, so it fires only on the first
     * start after it is set.
     */
    private OnStartListener onStartListener = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // アニメーション定義を初期化
        AnimationBean.initializeAnimationMap();

        this.mInflater = inflater;
        this.mContainer = container;
        this.mSavedInstanceState = savedInstanceState;

        // Set before onCreateViewImpl so that hook can read mRootView as well as its parameters.
        mRootView = settingRootView(inflater, container);

        return onCreateViewImpl(inflater, container, savedInstanceState);
    }

    public boolean onTouchEventImpl(MotionEvent event) {
        return false;
    }

    public void setOnStartListener(OnStartListener startListener) {
        this.onStartListener = startListener;
    }

    @Override
    public void onStart() {
        if(onStartListener != null) {
            onStartListener.onStart(this);
        }
        // Cleared even when it was already null, so later restarts of this fragment never call it
        // again.
        onStartListener = null;
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * このFragmentから他のFragmentに遷移する時に実行するメソッド
     * @param destinationFragment 遷移する先のFragment
     */
    public void beforeChangeFragment(CommonFragment destinationFragment) {
        // 個別実装メソッド呼び出し
        beforeChangeFragmentImpl(destinationFragment);

        // beanの破棄
        if(getUsingBean() == null) return;
        // Example: this fragment uses A and B and the destination uses B and C; A is not found and
        // is destroyed, B is kept, and C is left alone.
        for(String usingBean : getUsingBean()) {

            boolean exists = true;
            // Each branch resets exists to false before searching, so a null destination, or one
            // whose list is null, causes all of this fragment's beans to be destroyed.
            if(destinationFragment != null) {
                exists = false;
                if (destinationFragment.getUsingBean() != null) {
                    for (String destinationUsingBean : destinationFragment.getUsingBean()) {
                        // Names match only through equals, so case must agree; a match does not
                        // end the loop but cannot be undone.
                        if(usingBean.equals(destinationUsingBean)) exists = true;
                    }
                }
            } else {
                exists = false;
            }

            if(!exists) {
                destroyBean(usingBean);
            }

        }
    }

    /**
     * Returns the empty string for null, otherwise the runtime class name without its package.
     */
    public String getSimpleName(CommonFragment fragment) {
        if(fragment == null) {
            return "";
        }
        return fragment.getClass().getSimpleName();
    }

    /**
     * Receives each listed name the destination does not share, once per occurrence, so a name
     * listed twice is destroyed twice.
     */
    public abstract void destroyBean(String beanName);
    /**
     * Runs before any bean is destroyed, and receives null when there is no destination.
     */
    public abstract void beforeChangeFragmentImpl(CommonFragment destinationFragment);

}
