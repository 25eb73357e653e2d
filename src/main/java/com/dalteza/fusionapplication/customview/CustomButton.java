/*
 * Themed text button that styles itself once, at construction, from the app's ThemeModel and a
 * style name read from XML. A literal style name picks text size, background color and text color
 * through the small or big helpers. A second match against string resources then sets padding,
 * caps and letter spacing. Without a theme the view keeps the plain TextView look.
 */
package com.dalteza.fusionapplication.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreApplication;
import com.dalteza.fusionapplication.utility.AppUtils;

import attrs.StyleableAttrs;

import app.format.ViewExtensionsKt;

import theme.ThemeModel;

@SuppressLint("AppCompatCustomView")
public class CustomButton extends TextView {
	private ThemeModel theme;


	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The application context must be a CbreApplication, or this cast throws; a null theme
		// skips all styling.
		CbreApplication cbreApplication = (CbreApplication) context.getApplicationContext();
		theme = cbreApplication.getCbreConfig().getTheme();
		if (theme == null){
			return;
		}
		setTypeFace(context);


		applyStyleAttributes(context, attrs, null);

	}


	/**
	 * Small positive look: the themed text size only if it is above zero, and either the small
	 * button color plus an optional text color, or color 0 when no color is set.
	 */
	private void applySmallTextStyle(){


		if(theme.smallButtonTextSize > 0){
			setTextSize(theme.smallButtonTextSize);
		}

		if(theme.smallButtonColor != null){
			applyStrokeStyle(theme.smallButtonColor,theme.smallButtonRadius);
			if(theme.smallButtonTextColor != null){
				setTextColor(theme.smallButtonTextColor);
			}
		}
		else{
			applyStrokeStyle(0,theme.smallButtonRadius);
		}


	}

	private void applyBigTextStyle(){

		if(theme.bigButtonTextSize > 0){
			setTextSize(theme.bigButtonTextSize);
		}
		if(theme.bigButtonColor != null){
			applyBackgroundStyle(theme.bigButtonColor,theme.bigButtonRadius,0,0);
			if(theme.bigButtonTextColor != null){
				setTextColor(theme.bigButtonTextColor);
			}
		}
		else{
			applyBackgroundStyle(0,theme.bigButtonRadius,0,0);
		}
	}

	/**
	 * The background must be a GradientDrawable, otherwise the cast throws; the float argument is
	 * handed on to AppUtils.setDrawableColor as given.
	 */
	private void applyStrokeStyle(int color, float strokeWidth) {
		GradientDrawable drawable = (GradientDrawable) getBackground();
		AppUtils.setDrawableColor(drawable, color, strokeWidth);
	}

	private void applyBackgroundStyle(int backgroundColor, float radius, int strokeColor, float strokeWidth) {
		GradientDrawable drawable = (GradientDrawable) getBackground();

		AppUtils.setDrawableColorAndStroke(backgroundColor, drawable, strokeColor, radius, strokeWidth);
	}

	/**
	 * value is used only when attrs is null; the constructor passes null for it, so a button built
	 * without attributes gets no style.
	 */
	private void applyStyleAttributes(Context context, AttributeSet attrs, String value) {

		String style = value;
		TypedArray ta = null;
		if (attrs != null ){
			  ta = context.obtainStyledAttributes(attrs, StyleableAttrs.buttonStyle);
			 style = ta.getString(0);

		}


		if (style != null) {
			Resources res = getResources();

			switch (style) {

				case "button_small_positive":
					applySmallTextStyle();
					break;
				case "button_small_negative":

					if(theme.smallButtonTextSize > 0){
						setTextSize(theme.smallButtonTextSize);
					}

					if(theme.negativeButtonColor != null){
						applyStrokeStyle(theme.negativeButtonColor,theme.smallButtonRadius);
					}
					else{
						applyStrokeStyle(0,theme.smallButtonRadius);
					}
					break;

				case "button_big_positive":
					applyBigTextStyle();

					break;
				// Unlike the small negative case there is no fallback here: with no negative color
				// the background is left as it is.
				case "button_big_negative":

					if(theme.bigButtonTextSize > 0){
						setTextSize(theme.bigButtonTextSize);
					}
					if(theme.negativeButtonColor != null){
						applyStrokeStyle(theme.negativeButtonColor,theme.bigButtonRadius);
					}

					break;
				// Register tags borrow the big button letter spacing and pass 0 as the stroke
				// float.
				case "button_register_tag":
					if(theme.registerTagTextSize > 0){
						setTextSize(theme.registerTagTextSize);
					}
					if(theme.registerTagColor != null){
						applyStrokeStyle(theme.registerTagColor,0);
					}
					setLetterSpacing(theme.bigButtonLetterSpacing);
					break;
				// The small style runs first, so a set redeem color overwrites its background and
				// forces white text over any themed text color.
				case "button_small_redeem":
					applySmallTextStyle();

					if(theme.redeemButtonColor != null){
						applyStrokeStyle(theme.redeemButtonColor,theme.smallButtonRadius);
						setTextColor(Color.WHITE);
					}
					break;
				case "button_big_redeem":
					applyBigTextStyle();
					if(theme.redeemButtonColor != null){
						applyStrokeStyle(theme.redeemButtonColor,theme.bigButtonRadius);
						setTextColor(Color.WHITE);
					}

					break;
				// Any unlisted style name gets 14 sp text, since setTextSize(float) uses sp, and
				// no background change.
				default:
					setTextSize(14);
					break;
			}

			// Padding, caps and spacing come from a second, case-insensitive match against string
			// resources, separate from the switch above. Caps stay on unless the theme's text case
			// is "normal", so "Normal" also turns them off.
			if(style.equalsIgnoreCase(res.getString(R.string.button_small_positive_tag)) || style.equalsIgnoreCase(res.getString(R.string.button_small_negative_tag)) || style.equalsIgnoreCase(res.getString(R.string.button_small_redeem))){

				setPadding((int)theme.smallButtonPadding, (int)theme.smallButtonPadding, (int)theme.smallButtonPadding, (int)theme.smallButtonPadding);
				if("normal".equalsIgnoreCase(theme.smallButtonTextCase)){
					setAllCaps(false);
				}
				else {
					setAllCaps(true);
				}
				setLetterSpacing(theme.smallButtonLetterSpacing);
			}
			else if(style.equalsIgnoreCase(res.getString(R.string.button_big_positive_tag)) || style.equalsIgnoreCase(res.getString(R.string.button_big_negative_tag)) || style.equalsIgnoreCase(res.getString(R.string.button_big_redeem))){
				setPadding((int)theme.bigButtonPadding, (int)theme.bigButtonPadding, (int)theme.bigButtonPadding, (int)theme.bigButtonPadding);
				if("normal".equalsIgnoreCase(theme.bigButtonTextCase)){
					setAllCaps(false);
				}
				else {
					setAllCaps(true);
				}
				setLetterSpacing(theme.bigButtonLetterSpacing);
			}
		}



		if(ta != null){
			ta.recycle();
		}
	}
	private void setTypeFace(Context context) {
		ViewExtensionsKt.applyFont(this, theme);
	}

}
