/*
 * A LinearLayout whose size comes from the resizeWidth and resizeHeight attributes, scaled by
 * DisplayUtil factors. The constructor reads both integers. Each measure pass multiplies the
 * positive ones by the width and height factors and writes the results into the layout params,
 * creating params when there are none. The one-argument constructor leaves both values at 0.
 */
package com.nortavo.rai.kanakana.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nortavo.rai.kanakana.R;
import com.nortavo.rai.kanakana.common.DisplayUtil;

public class ResizeLinearLayout extends LinearLayout {

    private int mWidth = 0;
    private int mHeight = 0;

    public ResizeLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 　属性を取得。
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ResizeLinearLayout);

        // 　属性から値を取得して、インスタンス変数に代入。
        mWidth = a.getInteger(R.styleable.ResizeLinearLayout_resizeWidth, 0);
        // Each defaults to 0, and 0 is then written to the params as is.
        mHeight = a.getInteger(R.styleable.ResizeLinearLayout_resizeHeight, 0);
        a.recycle();
    }

    public ResizeLinearLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.    onMeasure(widthMeasureSpec, heightMeasureSpec);

        int TmpWidth = mWidth;
        // Non-positive values are not scaled, so -1 and -2 pass through unchanged as MATCH_PARENT
        // and WRAP_CONTENT.
        if(mWidth>0){
            // The product is cut to an int, so a factor of 1.8 with a width of 100 gives 180.
            TmpWidth = (int)(mWidth * DisplayUtil.getPerWidth());
        }

        int TmpHeight = mHeight;
        if(mHeight>0){
            TmpHeight = (int)(mHeight * DisplayUtil.getPerHeight());
        }

        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            // The raw values used here are replaced by the scaled ones just below.
            lp = new ViewGroup.LayoutParams(mWidth, mHeight);
        }
        lp.width = TmpWidth;
        lp.height = TmpHeight;

        // Sizes for this pass were already set by super.onMeasure, so the new params take effect
        // on the layout pass that setLayoutParams requests.
        setLayoutParams(lp);
    }
}
