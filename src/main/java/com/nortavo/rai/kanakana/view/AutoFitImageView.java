/*
 * Draws one bitmap resource, fetched by id through BitmapBean, stretched or shrunk to fit the
 * space the view is measured to. setImageId reads the bitmap's width and height into cutRect, the
 * source area, and resets drawRect, the target area, to that same size. Each measure pass with a
 * nonzero size then calls fitImageSize, which scales drawRect while keeping the image's aspect
 * ratio and writes the result into the layout params, and onDraw copies cutRect of the bitmap into
 * drawRect. Attaching to a window runs setImageId again from the stored id, which rebuilds both
 * rectangles.
 */
package com.nortavo.rai.kanakana.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.nortavo.rai.kanakana.R;
import com.nortavo.rai.kanakana.bean.BitmapBean;

import java.math.BigDecimal;

public class AutoFitImageView extends CommonView {
    /**
     * Declares its own paint, which hides the field of the same name in CommonView inside this
     * class.
     */
    protected final Paint myPaint = new Paint();
    protected Integer imageIdKey = 0;
    private Rect cutRect = null;
    private Rect drawRect = null;


    public AutoFitImageView(Context context) {
        super(context);
    }

    public AutoFitImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.AutoFitImageView);
        // The image resource id, or 0 when it is absent.
        setImageId(a.getResourceId(R.styleable.AutoFitImageView_image, 0));
        a.recycle();
    }

    @Override
    public void initConstractor() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        myPaint.setAlpha(255);

        Bitmap thisBitmap = BitmapBean.getBitmap(getResources(), this.getImageId());
        if(thisBitmap!=null && this.drawRect!=null){
            // Falls back to the bitmap's full size when no source area has been set.
            if(this.cutRect==null){
                this.cutRect = new Rect(0,0, thisBitmap.getWidth(), thisBitmap.getHeight());
            }
            canvas.drawBitmap(thisBitmap, cutRect, this.drawRect, myPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        float mWidth = getMeasuredWidth();
        float mHeight = getMeasuredHeight();

        if(mWidth>0 && mHeight>0) {
            fitImageSize();
        }
        this.invalidate();
    }

    /**
     * Needs cutRect to be set, which setImageId does; left and top stay 0, so right and bottom are
     * the width and height.
     */
    private void fitImageSize() {
        //  元画像のサイズを基準とする
        this.drawRect = new Rect(this.cutRect);

        // BigDecimal carries the fractional part of each width step from one loop pass to the
        // next, and intValue truncates it only for the comparisons.
        BigDecimal drawRectInc_right = new BigDecimal(this.drawRect.right);
        BigDecimal drawRectInc_bottom = new BigDecimal(this.drawRect.bottom);
        // The width step is the image's width over its height, so 300x200 gives 1.5 and 200x300
        // gives about 0.667.
        BigDecimal incRate = BigDecimal.valueOf((double) (this.cutRect.right - this.cutRect.left) / (this.cutRect.bottom - this.cutRect.top));

        // Grows only when the view is larger than the image on both axes: for a 300x200 image in a
        // 600x500 view each pass adds 1.5 to the width and 1 to the height, and the loop ends at
        // 601x401, the first size whose width passes 600.
        if (this.getMeasuredWidth() > this.cutRect.right - this.cutRect.left && this.getMeasuredHeight() > this.cutRect.bottom - this.cutRect.top)  {
            while(this.getMeasuredWidth() >= drawRectInc_right.intValue() - this.drawRect.left
                    && this.getMeasuredHeight() >= drawRectInc_bottom.intValue() - this.drawRect.top) {
                drawRectInc_bottom = drawRectInc_bottom.add(new BigDecimal(1));
                drawRectInc_right = drawRectInc_right.add(incRate);
            }
        }

        // Shrinks when the view is smaller on either axis, until both sides fit: a 300x200 image
        // in a 150x150 view steps down 100 times to 150x100.
        if (this.getMeasuredWidth() < this.cutRect.right - this.cutRect.left || this.getMeasuredHeight() < this.cutRect.bottom - this.cutRect.top)  {
            while(this.getMeasuredWidth() < drawRectInc_right.intValue() - this.drawRect.left
                    || this.getMeasuredHeight() < drawRectInc_bottom.intValue() - this.drawRect.top) {
                drawRectInc_bottom = drawRectInc_bottom.add(new BigDecimal(-1));
                drawRectInc_right = drawRectInc_right.add(incRate.negate());
            }
        }

        this.drawRect.right = drawRectInc_right.intValue();
        this.drawRect.bottom = drawRectInc_bottom.intValue();

        // Assumes the view already has layout params; the fitted size replaces their width and
        // height.
        this.getLayoutParams().width = this.drawRect.right - this.drawRect.left;
        this.getLayoutParams().height = this.drawRect.bottom - this.drawRect.top;
    }

    @Override
    protected void onAttachedToWindow() {
        isAttached = true;
        // Rebuilds the rectangles from the stored id each time the view is attached.
        this.setImageId(this.imageIdKey);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        isAttached = false;
        super.onDetachedFromWindow();
    }

    public int getImageId() {
        return this.imageIdKey;
    }

    public void setImageId(int imageId) {
        this.imageIdKey = imageId;

        int[] wh = BitmapBean.getBitmapWH(getResources(), this.imageIdKey);
        this.cutRect = new Rect(0,0, wh[0], wh[1]);
        this.drawRect = new Rect(this.cutRect);
    }

    /**
     * Gives the fitted drawing width once measuring has run, and the image's own width before
     * then.
     */
    public int getImageWidth() {
        return this.drawRect.right - this.drawRect.left;
    }

    public int getImageHeight() {
        return this.drawRect.bottom - this.drawRect.top;
    }
}
