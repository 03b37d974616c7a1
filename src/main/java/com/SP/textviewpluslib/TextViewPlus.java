/*
 * Extends the platform TextView to load a typeface from the app's assets, draw a horizontal line
 * through its middle, and shrink its text until it fits the view's width. The constructors that
 * take an AttributeSet read the custom XML attributes once and copy them into fields through the
 * public setters. onDraw reads those fields on every draw. Fitting is one-shot: after the text
 * fits, the flag is cleared and the optional listener receives the final size in pixels.
 */
package com.SP.textviewpluslib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.Locale;

public class TextViewPlus extends TextView {
    private static final String TAG = TextViewPlus.class.getName();
    /**
     * Starting size for each fit attempt; onDraw passes it to setTextSize(float), which treats it
     * as scaled pixels (sp).
     */
    private static double MAX_TEXT_SIZE = 100.0d;
    private onTextResizeComplete delegateTextResizeComplete;
    /**
     * Cleared by _shrinkToFit once the text fits, so later draws skip resizing until
     * setFitTextToBox(true) is called again.
     */
    boolean fitTextToBox = false;
    private double maxTextSize = MAX_TEXT_SIZE;
    private Paint paint;
    boolean setCross = false;
    private static final boolean DEBUG = true;
    private int dividerColor = Color.parseColor("#000000");
    float dividerWidth = 1.0f;

    public interface onTextResizeComplete {
        void onResizeComplete(float fontSize);
    }

    /**
     * Reads no attributes, so every field keeps its declared default: no cross line, black, 1px
     * wide, no fitting.
     */
    public TextViewPlus(Context context) {
        super(context);
    }

    public TextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public TextViewPlus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context, attrs);
    }

    public void setDelegateTextResizeComplete(onTextResizeComplete delegateTextResizeComplete) {
        this.delegateTextResizeComplete = delegateTextResizeComplete;
    }

    private void setCustomFont(Context context, AttributeSet attrs) {
        // Passing textViewPlusStyleTextViewPlus as the default style attribute lets a theme supply
        // default values for these attributes.
        TypedArray customAttributes = context.obtainStyledAttributes(attrs, R.styleable.TextViewPlus, R.attr.textViewPlusStyleTextViewPlus, 0);
        String customFont = customAttributes.getString(R.styleable.TextViewPlus_customFontTextViewPlus);
        boolean setCross = customAttributes.getBoolean(R.styleable.TextViewPlus_setCrossTextTextViewPlus, false);
        // getResourceId returns 0 when the attribute is absent, so the check below keeps the black
        // default.
        int dividerColor = customAttributes.getResourceId(R.styleable.TextViewPlus_setCrossTextLineColorTextViewPlus, 0);
        // getDimension returns pixels; 0 means unset, so the 1.0f default stays.
        float dividerWidth = customAttributes.getDimension(R.styleable.TextViewPlus_setCrossTextLineWidthTextViewPlus, 0);
        boolean allCaps = customAttributes.getBoolean(R.styleable.TextViewPlus_textAllCapsTextViewPlus, false);
        boolean fitTextToBox = customAttributes.getBoolean(R.styleable.TextViewPlus_fitTextToBoxTextViewPlus, false);
        customAttributes.recycle();
        setCustomFont(context, customFont);
        setCrossText(setCross);
        if (dividerColor != 0) {
            // the attribute holds a color resource id; resolve it to the actual color
            setDividerColor(context.getResources().getColor(dividerColor));
        }
        if (dividerWidth != 0.0f) {
            setDividerWidth(dividerWidth);
        }
        // Uppercases only the text present at inflation; text set later through setText is not
        // converted.
        if (allCaps) {
            setText(getText().toString().toUpperCase(Locale.getDefault()));
        }
        setFitTextToBox(fitTextToBox);
    }

    /**
     * On any exception while loading, the error is logged, the current typeface is kept and false
     * is returned.
     */
    public boolean setCustomFont(Context context, String asset) {
        Typeface tf;
        try {
            tf = Typeface.createFromAsset(context.getAssets(), asset);
        } catch (Exception e) {
            Log.e(TAG, "Could not get typeface: " + e.getMessage() + " asset = " + asset);
            return false;
        }
        setTypeface(tf);
        return true;
    }

    public void setMaxTextSize(double size) {
        this.maxTextSize = size;
    }

    public void setFitTextToBox(Boolean fitTextToBox) {
        this.fitTextToBox = fitTextToBox;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.fitTextToBox) {
            // Each fitting pass restarts from the maximum size, so the text can also grow back up
            // to that limit.
            setTextSize((float) this.maxTextSize);
            _shrinkToFit();
        }
        if (this.setCross) {
            this.paint = new Paint();
            this.paint.setColor(this.dividerColor);
            this.paint.setStrokeWidth(this.dividerWidth);
            // Full-width line at half the view's height; with a height of 41, integer division
            // puts it at y = 20.
            canvas.drawLine(0.0f, getHeight() / 2, getWidth(), getHeight() / 2, this.paint);
        }
    }

    // Shrinks the text size one pixel at a time until the text fits the available width.
    private void _shrinkToFit() {
        if (!this.fitTextToBox) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        Rect bounds = new Rect();
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), bounds);
        // bounds.right is the right edge of the measured text at the current size, used here as
        // its width.
        int textWidth = bounds.right;
        float originalTextSize = getTextSize();
        if (textWidth <= width) {
            // Each step lowers the size by exactly one pixel, so the recursion depth equals the
            // number of pixels removed.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
            this.fitTextToBox = false;
            if (this.delegateTextResizeComplete != null) {
                this.delegateTextResizeComplete.onResizeComplete(originalTextSize);
            }
            return;
        }
        // getTextSize returns pixels, so this step uses COMPLEX_UNIT_PX. For example, with 200px
        // available and text measuring 230px at 30px, the size drops to 29px and the check
        // repeats.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize - 1.0f);
        _shrinkToFit();
    }

    public void setCrossText(boolean setCross) {
        this.setCross = setCross;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    public void setDividerWidth(float dividerWidth) {
        this.dividerWidth = dividerWidth;
    }

    /**
     * Converts only the current text, and only once; text set afterwards keeps its own case.
     */
    public void setTextAllCaps() {
        setText(getText().toString().toUpperCase(Locale.getDefault()));
    }
}
