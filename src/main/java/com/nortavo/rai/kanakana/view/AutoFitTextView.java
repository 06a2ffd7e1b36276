/*
 * Resizes its text, in pixels, to the largest size at which the whole string still fits the
 * measured box. After each measure pass with a nonzero width, fitTextSize first lowers the current
 * size 1px at a time until the text fits on both axes, then raises it while one more pixel would
 * still fit, and applies the result. Width is taken from measureText on a copy of the view's
 * paint, and height is the font's top above the baseline plus its descent. The death flag from
 * AbstractView is kept in a field.
 */
package com.nortavo.rai.kanakana.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoFitTextView extends AppCompatTextView implements AbstractView {
    private Paint mPaint = new Paint();
    boolean isDeath = false;

    public AutoFitTextView(Context context) {
        super(context);
    }

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        float mWidth = getMeasuredWidth();
        if(mWidth>0) {
            fitTextSize();
        }
    }

    private void fitTextSize() {
        float textSize = this.getTextSize();

        // Lowers the size until both the width and the height fit.
        if (getMeasuredWidth() < getTextWidth(textSize) || getMeasuredHeight() < getTextHeight(textSize))  {
            while(getMeasuredWidth() < getTextWidth(textSize) || getMeasuredHeight() < getTextHeight(textSize)) {
                textSize -= 1;
            }
        }

        // Then grows it 1px at a time while the next size still has room on both axes.
        while(getMeasuredWidth() > getTextWidth(textSize + 1) && getMeasuredHeight() > getTextHeight(textSize + 1))  {
            textSize += 1;
        }

        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    float getTextWidth(float textSize) {
        // A copy of the view's own text paint (typeface and style included) at the given size.
        mPaint.set(getPaint());
        mPaint.setTextSize(textSize);
        return mPaint.measureText(this.getText().toString());
    }

    float getTextHeight(float textSize) {
        mPaint.set(getPaint());
        mPaint.setTextSize(textSize);
        // The font's top lies above the baseline and so is negative, which is why its absolute
        // value is added to the descent to get the full line height.
        return Math.abs(mPaint.getFontMetrics().top)+Math.abs(mPaint.getFontMetrics().descent);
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
