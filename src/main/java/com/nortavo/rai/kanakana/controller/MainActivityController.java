/*
 * Specialises the fragment tab controller for the main screen's layout, naming its container view
 * ids and adding per-area lookups. Each area getter reads the shared record kept by the base
 * class, and the isSame methods compare a fragment by reference with the one recorded for that
 * area. Both after-hooks do nothing here.
 */
package com.nortavo.rai.kanakana.controller;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.nortavo.rai.kanakana.R;
import com.nortavo.rai.kanakana.fragment.CommonFragment;

public class MainActivityController extends FragmentTabController {

    /**
     * These are layout resource ids, used as the parent_id key when fragments are placed into and
     * looked up from each container.
     */
    public static final int MAIN_AREA = R.id.main_area;

    public static final int MAIN = R.id.layout_main;

    public static final int UPPER = R.id.layout_upper;

    public static final int BOTTOM = R.id.layout_bottom;

    public MainActivityController(FragmentManager manager, Activity activity) {
        super(manager, activity);
    }

    @Override
    public void afterReplaceFragment(int parent_id, CommonFragment nextFragment) {

    }

    public CommonFragment getMainAreaFragment() {
        return getNowFragment(MAIN);
    }

    public CommonFragment getUpperAreaFragment() {
        return getNowFragment(UPPER);
    }

    public CommonFragment getBottomAreaFragment() {
        return getNowFragment(BOTTOM);
    }

    @Override
    public void afterRemoveFragment(int parent_id) {

    }

    public boolean isSameMainAreaFragment(CommonFragment fragment) {
        CommonFragment now = getMainAreaFragment();
        // This is a reference comparison, and a null argument with an empty area gives false
        // rather than true. For example, if the fragment recorded for MAIN is passed back, the
        // result is true, but an equal-looking new instance gives false.
        return now != null && now == fragment;
    }

    public boolean isSameUpperAreaFragment(CommonFragment fragment) {
        CommonFragment now = getUpperAreaFragment();
        return now != null && now == fragment;
    }

    public boolean isSameBottomAreaFragment(CommonFragment fragment) {
        CommonFragment now = getBottomAreaFragment();
        return now != null && now == fragment;
    }
}
