/*
 * Applies app theme values to a radio button according to a "type" XML attribute. The constructor
 * fetches the ThemeModel once, reads the type, and then sets font, text size, caps, text colour,
 * letter spacing and padding. The button graphic is drawn by one of two paths. The first is a tint
 * list, used when type is null, "native_radio_button" or "polls". The second is swapping between
 * custom on and off drawables recoloured from the theme. An own checked-change listener re-runs
 * that choice on every toggle, so replacing that listener with another stops the graphic from
 * following the checked state.
 */
package com.dalteza.fusionapplication.customview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.utility.UiHelper;

import attrs.StyleableAttrs;

import app.format.ViewExtensionsKt;

import theme.ThemeModel;

public class CustomRadioButton extends AppCompatRadioButton {

    /**
     * Fetched once in the constructor; later theme changes are not picked up.
     */
    private ThemeModel style;
    private String type;

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        style = UiHelper.getAppComponent(context).getThemeModel();
        readAttributes(context,attrs);
        initView();
    }

    /**
     * Each toggle reloads the drawable resource and recolours it. The casts expect custom_radio_on
     * to be a LayerDrawable and custom_radio_off a GradientDrawable, and any other resource type
     * throws ClassCastException. The border width is truncated to whole pixels, for example 2.7
     * becomes 2.
     */
    private void updateDrawable(boolean isChecked) {
        if(isChecked){
            setButtonDrawable(R.drawable.custom_radio_on);
            LayerDrawable drawable  = (LayerDrawable) getButtonDrawable();
            if(drawable!=null) {
                GradientDrawable itemInnerSquare =(GradientDrawable) drawable.findDrawableByLayerId(R.id.item_inner_square);
                if(itemInnerSquare!=null){
                    if(style.radioInnerColor!=null)itemInnerSquare.setColor(style.radioInnerColor);
                    if(style.radioBorderColor!=null) {
                        itemInnerSquare.setStroke((int)style.radioBorderWidth,style.radioBorderColor);
                        GradientDrawable itemBorderSquare = (GradientDrawable) drawable.findDrawableByLayerId(R.id.item_border_square);
                        itemBorderSquare.setColor(style.radioBorderColor);
                    }
                }
            }
        } else {
            setButtonDrawable(R.drawable.custom_radio_off);
            GradientDrawable drawable = (GradientDrawable) getButtonDrawable();
            if (drawable != null) {
                if(style.radioBorderColor!=null)drawable.setStroke((int)style.radioBorderWidth,style.radioBorderColor);
            }
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableAttrs.radioButtonAttrs);
        // Null when the attribute is absent; the text-related apply methods then change nothing.
        type = attributes.getString(0);
        attributes.recycle();
    }

    private void initView() {
        applyStyle();
        applyTextSize();
        applyCaps();
        applyTextColor();
        applyLetterSpacing();
        applyPadding();
        // Uses the checked state already set by the superclass constructor, for example from
        // android:checked in XML.
        setRadioButtonStyle(this.isChecked());
        setOnCheckedChangeListener((buttonView, isChecked) -> onCheckedChanged(buttonView,isChecked) );
    }

    private void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        setRadioButtonStyle(isChecked);
    }

    private void applyLetterSpacing() {
        if(type!=null) switch (type) {
            case "form_label":
                setLetterSpacing(style.formLabelLetterSpacing);break;
            case "form_input":
            case "polls":
                setLetterSpacing(style.formInputLetterSpacing);break;
        }
    }

    private void applyPadding() {
        if(type!=null) switch (type){
            case "form_input" : case "form_label" : case "polls":
                // Raw pixels rather than dp. This also resets top, right and bottom padding to 0.
                setPadding(30,0,0,0);break;
        }
    }

    /**
     * "form_label" is listed only so that it leaves caps untouched. For "polls" and "form_input",
     * text goes all caps unless the theme's textCase is "normal", ignoring case.
     */
    private void applyCaps() {
        if(type!=null) switch (type) {
            case "form_label":
                break;
            case "native_radio_button":
                setAllCaps(false);
                break;
            case "polls":
            case "form_input":
                if("normal".equalsIgnoreCase(style.textCase)) setAllCaps(false);
                else setAllCaps(true);
                break;
        }
    }

    private void applyTextColor() {
        if(type!=null) {
            switch (type) {
                case "form_input":
                    if (style.formInputTextColor != null)
                        setTextColor(style.formInputTextColor);
                    break;
            }
        }
    }

    private void applyTextSize() {
        if(type!=null) switch (type) {
            case "polls": case "form_input":
                // A size of zero or less is treated as unset. The one-argument setTextSize takes
                // the value in sp.
                if(style.formInputTextSize>0)    setTextSize(style.formInputTextSize);
                break;
        }
    }

    private void applyStyle() {
        ViewExtensionsKt.applyFont(this,style);
    }

    private void setRadioButtonStyle(Boolean isChecked) {
        if(type==null) {
            applyButtonTint();
        } else {
            switch (type) {
                case "native_radio_button":case "polls": applyButtonTint();break;
                default: updateDrawable(isChecked);
            }
        }
    }

    /**
     * A ColorStateList takes the first matching state row. A checked but disabled button therefore
     * still gets buttonTintColor, and only an unchecked disabled one gets checkbox_disabled.
     * Nothing is applied when the theme has no tint colour.
     */
    public void applyButtonTint(){
        if(style.buttonTintColor!=null) {
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_checked}, // checked
                    new int[]{-android.R.attr.state_enabled}, // disabled
                    new int[]{-android.R.attr.state_checked} // unchecked
            };

            int[] colors = new int[]{
                    style.buttonTintColor,
                    ContextCompat.getColor(getContext(),R.color.checkbox_disabled),
                    style.buttonTintColor
            };
            CompoundButtonCompat.setButtonTintList(this,new ColorStateList(states, colors));
        }
    }
}
