/*
 * An EditText that reads its own XML attributes for an asset font, a horizontal strike line,
 * all-caps text and shrink-to-fit sizing, then applies the visual ones in onDraw. The two
 * attribute constructors route through setCustomFont(Context, AttributeSet), which stores values
 * through the public setters, so code can change the same fields later. When fitting is on, a draw
 * resets the size to maxTextSize and _shrinkToFit lowers it until the text fits the width. It then
 * clears the flag and reports the final pixel size to the registered onTextResizeComplete.
 */
package com.SP.edittextpluslib;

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
import android.widget.EditText;

import java.util.Locale;

public class EditTextPlus extends EditText {

	private static final boolean DEBUG = true;
	private static final String TAG = EditTextPlus.class.getCanonicalName();
	/**
	 * Optional callback; while null, the fitted size is simply not reported.
	 */
	private onTextResizeComplete delegateTextResizeComplete;
	private Paint paint;
	private double maxTextSize = EditTextPlus.MAX_TEXT_SIZE;
	/**
	 * Static start value copied into maxTextSize for every new instance; setMaxTextSize overrides
	 * it per view.
	 */
	private static double MAX_TEXT_SIZE = 100f; // initial start value max Font
												// height

	boolean fitTextToBox = false;
	private int dividerColor = Color.parseColor("#000000");
	boolean setCross = false;

	float dividerWidth = 1.0f;

	public EditTextPlus(Context context) {
		super(context);
	}

	public EditTextPlus(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCustomFont(context, attrs);
	}

	public EditTextPlus(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setCustomFont(context, attrs);
	}
	
	// setting delegate
	public void setDelegateTextResizeComplete(onTextResizeComplete delegate) {
		this.delegateTextResizeComplete = delegate;
	}

	private void setCustomFont(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.EditTextPlus, R.attr.editTextPlusStyleEditTextPlus,
				0/* defStyleRes */);
		String customFont = ta
				.getString(R.styleable.EditTextPlus_customFontEditTextPlus);

		// These locals share names with fields, so the values reach the fields only through the
		// setter calls made after recycle().
		boolean setCross = ta
				.getBoolean(
						R.styleable.EditTextPlus_setCrossTextEditTextPlus,
						false);
		int dividerColorID = ta
				.getResourceId(
						R.styleable.EditTextPlus_setCrossTextLineColorEditTextPlus,
						0);
		float dividerWidth = ta
				.getDimension(
						R.styleable.EditTextPlus_setCrossTextLineWidthEditTextPlus,
						0);
		boolean setAllCaps = ta
				.getBoolean(
						R.styleable.EditTextPlus_textAllCapsEditTextPlus,
						false);
		boolean fitTextToBox = ta
				.getBoolean(
						R.styleable.EditTextPlus_fitTextToBoxEditTextPlus,
						false);
		// The TypedArray must not be used after recycling, which is why every attribute is read
		// before this point.
		ta.recycle();

		setCustomFont(context, customFont);
		setCrossText(setCross);
		// the attribute holds a color resource id; resolve it to the actual color
		if (dividerColorID != 0)
			setDividerColor(context.getResources().getColor(dividerColorID));

		// A zero width means the attribute was absent, so the field keeps its default of 1.
		if (dividerWidth != 0)
			setDividerWidth(dividerWidth);

		// Uppercases only the text present at inflation time; text set later is not changed.
		if (setAllCaps) {
			String capStr = (this.getText().toString())
					.toUpperCase(Locale.getDefault());
			this.setText(capStr);
		}

		setFitTextToBox(fitTextToBox);
	}

	/**
	 * On any exception while loading the asset, the current typeface stays, the error is logged
	 * with the asset name and false is returned.
	 */
	public boolean setCustomFont(Context context, String asset) {
		Typeface customFontTF = null;
		try {
			customFontTF = Typeface.createFromAsset(context.getAssets(), asset);
		} catch (Exception e) {
			Log.e(TAG, "Could not get typeface: " + e.getMessage()
					+ " asset = " + asset);
			return false;
		}

		setTypeface(customFontTF);
		return true;
	}

	public void setMaxTextSize(double max_text_size) {
		this.maxTextSize = max_text_size;
	}

	public void setFitTextToBox(Boolean fitTextToBox) {
		this.fitTextToBox = fitTextToBox;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (fitTextToBox) {
			// setTextSize(float) takes scaled pixels, so maxTextSize is in sp, while _shrinkToFit
			// works in raw pixels from getTextSize.
			setTextSize((float) maxTextSize);
			_shrinkToFit();
		}

		// cross effect: horizontal line through the middle of the view
		if (setCross) {
			// The paint is rebuilt on every draw, so color and width changes show on the next
			// draw.
			paint = new Paint();
			paint.setColor(dividerColor);
			paint.setStrokeWidth(dividerWidth);

			// The y position is integer half height, so a view 41 px high draws the line at y 20.
			canvas.drawLine(0, this.getHeight() / 2, this.getWidth(),
					this.getHeight() / 2, paint);
		}
	}

	// reduces the text size one pixel at a time until the text fits the width
	private void _shrinkToFit() {
		if (!fitTextToBox) {
			return;
		}

		// Available width excludes the left and right padding.
		int width = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
		Rect bounds = new Rect();
		this.getPaint().getTextBounds(this.getText().toString(), 0,
				this.getText().length(), bounds);
		// The right edge of the tight bounds measured with the current paint serves as the text
		// width.
		int textWidth = bounds.right;

		float size = getTextSize();

		// Each pass lowers the size by one pixel and recurses, so text 120 px wide in a 100 px box
		// keeps shrinking until it measures 100 or less; empty text measures 0 and stops at once.
		if (textWidth > width) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, size - 1);
			_shrinkToFit();
		} else {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			// Clearing the flag stops later draws from resetting and shrinking again until
			// setFitTextToBox(true) is called.
			fitTextToBox = false;

			if (delegateTextResizeComplete != null) {
				delegateTextResizeComplete.onResizeComplete(size);
			}
		}

	}

	// method to set cross text - true / false
	public void setCrossText(boolean _setCross) {
		setCross = _setCross;
	}

	// method to set divider Color
	public void setDividerColor(int _divider_color) {
		dividerColor = _divider_color;
	}

	// method to set divider width
	public void setDividerWidth(float _divider_width) {
		dividerWidth = _divider_width;
	}

	// setting all caps
	public void setTextAllCaps() {
		String capStr = (this.getText().toString())
				.toUpperCase(Locale.getDefault());
		this.setText(capStr);
	}

	// delegate interface
	public interface onTextResizeComplete {

		// delegate method for finding the font size
		void onResizeComplete(float _font_size);
	}
}
