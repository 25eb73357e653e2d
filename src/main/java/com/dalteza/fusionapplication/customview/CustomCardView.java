/*
 * Card view whose look depends on a style name read from XML. The constructor sets radius, border
 * drawable and recoloring, and onAttachedToWindow later adds margins for some of the same styles,
 * since by then the view holds layout params from its parent. Without a theme neither step does
 * anything, and the card keeps its XML look.
 */
package com.dalteza.fusionapplication.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.utility.AppUtils;

import attrs.StyleableAttrs;

import theme.ThemeModel;

public class CustomCardView extends CardView {
	private ThemeModel theme;
	private String styleName;

	public CustomCardView(Context context, AttributeSet attrs) {
		super(context, attrs);


		theme = AppUtils.getAppComponent(context).getTheme();
		if (theme == null){
			return;
		}


		// Elevation is zeroed for every themed card; only card_quick_link_icons restores one from
		// its XML.
		setCardElevation(0);
		setCardStyles(attrs);
	}



	private void setCardStyles(AttributeSet attrs) {
		Context context = getContext();
		TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.viewStyle);
		styleName = ta.getString(0);
		ta.recycle();

		if (styleName != null) {
			switch (styleName) {
				case "card_accordian":
					setRadius(theme.accordionCardRadius);
					// The new background is read back through getBackground and recolored with a
					// white fill plus the accordion stroke, but only when a stroke color is set.
					setBackground(context.getResources().getDrawable(R.drawable.card_border));
					if(theme.accordionCardStrokeColor != null){
						AppUtils.setDrawableColorAndStroke(Color.WHITE, getBackground(), theme.accordionCardStrokeColor, theme.accordionCardRadius, theme.accordionCardStrokeWidth);
					}
					break;
				case "card_banner":
					setRadius(theme.cardRadius);
					setBackground(context.getResources().getDrawable(R.drawable.banner_border));
					// Both banner colors must be set for the recolor; otherwise the plain drawable
					// resource stays.
					if (theme.bannerStrokeColor!=null && theme.bannerBackgroundColor != null){
						AppUtils.setDrawableColorAndStroke(theme.bannerBackgroundColor, getBackground(), theme.bannerStrokeColor, theme.cardRadius, theme.cardStrokeWidth);
					}
					break;

				case "card_form":
					setRadius(theme.cardRadius);
					setBackground(context.getResources().getDrawable(R.drawable.card_border));
					if(theme.cardStrokeColor != null){
						AppUtils.setDrawableColorAndStroke(Color.WHITE, getBackground(), theme.cardStrokeColor, theme.cardRadius, theme.cardStrokeWidth);
					}
					break;

				// Falls through: both recycler styles share the same look, but only
				// card_recyclerview gets a bottom margin on attach.
				case "card_recyclerview":

				case "card_recyclerview_no_margin":
					setRadius(theme.cardRadius);
					setBackground(context.getResources().getDrawable(R.drawable.card_border));
					if(theme.cardStrokeColor != null){
						AppUtils.setDrawableColorAndStroke(Color.WHITE, getBackground(), theme.cardStrokeColor, theme.cardRadius, theme.cardStrokeWidth);
					}
					break;
				case "card_quick_link_icons":
					// elevation comes from the card's own XML attributes
					ta = context.obtainStyledAttributes(attrs, StyleableAttrs.cardView);
					setCardElevation(ta.getDimension(4, 0));
					ta.recycle();
					break;
				case "card_home_screen" :
					setRadius(theme.homeCardRadius);
					break;
				default:
					break;
			}

		}
	}

	private void applyMargins(int left, int top, int right, int bottom) {
		// The parent's layout params must be MarginLayoutParams, or this cast throws.
		ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
		lp.setMargins(left, top, right, bottom);
		setLayoutParams(lp);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (theme == null){
			return;
		}

		// Styles absent from this switch, such as card_home_screen, get no margins.
		if (styleName != null) {
			switch (styleName) {
				case "card_accordian":
					applyMargins(0, 0, 0, (int) theme.accordionCardBottomMargin);
					break;
				case "card_form":
					applyMargins((int) theme.containerHorizontalPadding, (int) theme.containerTopPadding, (int) theme.containerHorizontalPadding, (int) theme.containerBottomPadding);
					break;
				case "card_banner":
					// The top margin is bannerTopMargin minus 100, so 140 gives 40, and values
					// under 100 give a negative margin.
					applyMargins((int) theme.bannerHorizontalMargin, (int) (theme.bannerTopMargin - 100), (int) theme.bannerHorizontalMargin, 0);
					break;
				case "card_recyclerview":
					applyMargins(0, 0, 0, (int) theme.cardSpacing);
					break;
				default:
					break;
			}
		}
	}
}
