/*
 * Keeps a TextView's text within its width by shrinking the text size in proportion when the text,
 * measured at the requested size, is wider than the room between the compound paddings. The
 * requested size lives in maxTextSize and every refit starts from it, so shorter text or a wider
 * view grows the text back up to that size. A refit runs after every text change, size change and
 * setTextSize call.
 */
package com.zenleria.LightCleaner.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * A single-line TextView whose text size is the largest one, up to the size set, at which the
 * text fits the view's width.
 */
public class AutofitTextView extends AppCompatTextView {

    /** The size set from XML or setTextSize, in px; the fitted size never exceeds it. */
    private float maxTextSize;

    public AutofitTextView(Context context) {
        this(context, null);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutofitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Captures the size from XML or the style, in px, before any refit has shrunk it.
        maxTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        maxTextSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
        refitText();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refitText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refitText();
    }

    private void refitText() {
        int available = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Before the first layout the width is unknown (this also runs from TextView's
        // constructor, before maxTextSize is read): the size is fitted once the width is known.
        if (available <= 0) {
            return;
        }
        TextPaint paint = new TextPaint(getPaint());
        paint.setTextSize(maxTextSize);
        float textWidth = paint.measureText(getText().toString());
        float size = maxTextSize;
        if (textWidth > available) {
            // Text width grows in proportion to the text size.
            size = maxTextSize * available / textWidth;
        }
        // Calls super so the fitted size neither overwrites maxTextSize nor re-enters refitText
        // through the override.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
