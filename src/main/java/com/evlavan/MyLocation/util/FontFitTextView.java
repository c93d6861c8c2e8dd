/*
 * Keeps single-width text from overflowing by measuring it with a copy of the view's paint and
 * applying the first size that fits. The fit runs on every text change and on every width change.
 * Each fit starts from the size recorded at construction, so shorter text can grow back to that
 * size.
 */
package com.evlavan.MyLocation.util;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Shrinks the text in 1px steps until it fits the view width minus horizontal padding, or until
 * one more step would take the size to zero or below.
 */
public class FontFitTextView extends AppCompatTextView {
	private float originalTextSize;
	
	public FontFitTextView(Context context, AttributeSet attrset) {
		super(context, attrset);
		// The size is recorded once here because later fits call setTextSize, which changes
		// getTextSize(). Without the stored value, sizes could only shrink.
		recordTextSize();
	}
	
	private void recordTextSize() {
		originalTextSize = getTextSize();
	}
	
	private void fitTextToWidth(String text, int textViewWidth) {
        // Before layout the width is 0, so fitting is skipped; onSizeChanged refits once the real
        // width arrives.
        if (textViewWidth > 0) {
            TextPaint testPaint = new TextPaint();
            // Trial sizes are set only on this copy, so the live paint changes once, at the final
            // setTextSize.
            testPaint.set(getPaint());

            // width of textView
            int availableWidth = textViewWidth - getPaddingLeft() - getPaddingRight();

            float trySize = originalTextSize;
            testPaint.setTextSize(trySize);
            while (trySize > 1 && testPaint.measureText(text) > availableWidth) {
                trySize -= 1;
                testPaint.setTextSize(trySize);
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
        }
    }	
		
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);		
		// Height-only changes skip the refit because only the width limits the text.
		if (w != oldw) {
			String text = getText().toString();
			fitTextToWidth(text, w);
		}
	}
 
	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		fitTextToWidth(text.toString(), getWidth());
	}
}
