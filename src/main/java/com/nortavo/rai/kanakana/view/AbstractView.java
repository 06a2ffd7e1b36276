/*
 * Declares a settable boolean death flag, which CommonView and AutoFitTextView each store.
 */
package com.nortavo.rai.kanakana.view;

public interface AbstractView {
    boolean isDeath();
    void setDeath(boolean is);
}
