/*
 * Callback for a checked-state change of a button at a list position.
 */
package com.nortavo.rai.kanakana.view.listener;

import android.widget.CompoundButton;

public interface OnCheckedChangeInListListener {
    void onCheckedChanged(final int position, CompoundButton buttonView, boolean isChecked);
}
