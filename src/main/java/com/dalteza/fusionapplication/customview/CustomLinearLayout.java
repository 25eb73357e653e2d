/*
 * Themed linear layout that applies padding or background colors chosen by a layout type, read
 * from XML in one constructor or passed as a string in the other. Both paths share setLayoutType,
 * and both skip styling when no theme is available.
 */
package com.dalteza.fusionapplication.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.utility.AppUtils;

import attrs.StyleableAttrs;

import theme.ThemeModel;

public class CustomLinearLayout extends LinearLayout {
	private ThemeModel theme;
	public CustomLinearLayout(Context context, AttributeSet attrs) {
		super(context,attrs);
		loadTheme(context);
		if (theme == null){
			return;
		}
		setLayoutStyles(attrs);
	}
	
	public CustomLinearLayout(Context context,String layoutType) {
		super(context, null);
		loadTheme(context);
		if (theme == null){
			return;
		}
		setLayoutType(layoutType);
	}

	private void loadTheme(Context context){
		theme = AppUtils.getAppComponent(context).getTheme();
	}

	private void applyDefaultPadding() {
		// cardSpacing is truncated to int and used on all four sides, so 12.7 gives 12 px.
		int padding = (int)theme.cardSpacing;
		setPadding(padding, padding, padding, padding);
	}

	private void setLayoutStyles(AttributeSet attrs) {
		TypedArray ta = getContext().obtainStyledAttributes(attrs, StyleableAttrs.viewStyle);
		String layoutType = ta.getString(0);

		setLayoutType(layoutType);
        ta.recycle();
	}

	private void setLayoutType(String layoutType) {
		if(layoutType != null){
			// A null or unknown type leaves the layout as it is.
			switch (layoutType) {
				case "card":
				case "form":
					applyDefaultPadding();
					break;
				case "container":
					setPadding((int)theme.containerHorizontalPadding,(int)theme.containerTopPadding,(int)theme.containerHorizontalPadding,(int)theme.containerBottomPadding);
					break;
				case "registration_tag":
					// Recolors the background already set on the view; the registration color wins
					// over the tag default.
					Drawable registrationTagBg = getBackground();

					int color = (theme.registrationColor != null) ? theme.registrationColor : theme.registrationTagDefaultColor;

					AppUtils.setDrawableColor(registrationTagBg, color, 0);
					break;
				case "card_banner":
					// The fill uses bannerLayoutColor, but the recolor needs both cardStrokeColor
					// and bannerStrokeColor set; otherwise the plain drawable stays.
					setBackground(getResources().getDrawable(R.drawable.banner_border));
					if(theme.cardStrokeColor != null && theme.bannerStrokeColor != null){
						int backgroundColor = theme.bannerLayoutColor;
						AppUtils.setDrawableColorAndStroke(backgroundColor, getBackground(), theme.bannerStrokeColor, theme.cardRadius, theme.cardStrokeWidth);
					}
					break;
			}
		}
	}

}
