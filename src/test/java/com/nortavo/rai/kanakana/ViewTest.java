/*
 * The tests measure AutoFitImageView, AutoFitTextView and ResizeLinearLayout on their own, with
 * exact measure specs, and check the sizes each settles on. Native graphics mode gives real bitmap
 * and font metrics, so the fitted sizes can be checked against measured text.
 */
package com.nortavo.rai.kanakana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import com.nortavo.rai.kanakana.bean.BitmapBean;
import com.nortavo.rai.kanakana.common.DisplayUtil;
import com.nortavo.rai.kanakana.view.AutoFitImageView;
import com.nortavo.rai.kanakana.view.AutoFitTextView;
import com.nortavo.rai.kanakana.view.ResizeLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The fitting rules of the app's own views, which its layouts do not use today. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * An EXACTLY spec hands the view this size as final.
     */
    private static int exactly(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    @Test
    public void imageShrinksKeepingItsRatio() {
        // 240x72 の画像を 120x120 に収める
        BitmapBean.getBitmap(context.getResources(), R.drawable.img_btn_exit);
        AutoFitImageView view = new AutoFitImageView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(120, 120));
        view.setImageId(R.drawable.img_btn_exit);
        view.measure(exactly(120), exactly(120));

        assertTrue(view.getImageWidth() <= 120);
        // 240/72 is about 3.33. With the width at most 120, the height must be near 36 for the
        // ratio to hold within 0.1.
        assertEquals(240.0 / 72, (double) view.getImageWidth() / view.getImageHeight(), 0.1);
    }

    @Test
    public void textGrowsOnlyAsFarAsItFits() {
        AutoFitTextView view = new AutoFitTextView(context);
        view.setText("ひらがな");
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 10);
        view.measure(exactly(200), exactly(60));

        // A copy set to the fitted size measures the text without changing the view's own paint.
        Paint paint = new Paint(view.getPaint());
        paint.setTextSize(view.getTextSize());
        assertTrue(view.getTextSize() > 10);
        assertTrue(paint.measureText("ひらがな") <= 200);
        // The text's height, taken as top plus descent, must fit the 60 pixels given.
        assertTrue(Math.abs(paint.getFontMetrics().top) + Math.abs(paint.getFontMetrics().descent) <= 60);
    }

    @Test
    public void layoutSizeFollowsTheDisplayFactor() {
        // A display 1.5 times the default width makes resizeWidth 100 become 150. resizeHeight 40
        // stays 40, because the height is the default.
        DisplayUtil.setDisplaySize(DisplayUtil.DEFAULT_DISP_WIDTH * 3 / 2, DisplayUtil.DEFAULT_DISP_HEIGHT);
        ResizeLinearLayout layout = new ResizeLinearLayout(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.resizeWidth, "100").addAttribute(R.attr.resizeHeight, "40").build());
        layout.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        // Measuring applies the resize, which rewrites the layout params checked below.
        layout.measure(exactly(300), exactly(300));

        assertEquals(150, layout.getLayoutParams().width);
        assertEquals(40, layout.getLayoutParams().height);
    }
}
