/*
 * Base class for the custom views that draw on their own. Each constructor calls init, which
 * stores an x and y position and then runs the subclass hook initConstractor. The class also
 * records whether the view is attached to a window and holds the death flag from AbstractView.
 */
package com.nortavo.rai.kanakana.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public abstract class CommonView extends View implements AbstractView {

    protected boolean isAttached;
    protected Paint myPaint = new Paint();
    private boolean isDeath;
    protected int myX = 0;
    protected int myY = 0;

    public CommonView(Context context) {
        super(context);
        this.init(0,0);
    }

    public CommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(0,0);
    }

    public CommonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(0,0);
    }

    public void init(int x, int y) {
        myX = x;
        myY = y;
        // Runs from inside the constructors, so a subclass override executes before that
        // subclass's own field initializers.
        this.initConstractor();
    }

    public CommonView(Context context, int x, int y) {
        // The delegated constructor already ran init with 0 and 0, so the hook runs twice here,
        // the second time after x and y are set.
        this(context);
        this.init(x, y);
    }

    public abstract void initConstractor();

    @Override
    protected void onAttachedToWindow() {
        isAttached = true;
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        isAttached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public boolean isDeath() {
        return isDeath;
    }

    @Override
    public void setDeath(boolean isDeath) {
        this.isDeath = isDeath;
    }
}
