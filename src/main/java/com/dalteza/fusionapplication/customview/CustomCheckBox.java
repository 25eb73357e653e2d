/*
 * Themed checkbox whose style name from XML sets text size, spacing and caps at construction, and
 * whose box drawables are redrawn on each attach and each check change. On attach it also applies
 * the dynamic_form_label settings and installs its own change listener, which restyles the box and
 * then calls an optional CheckedChangeListener. The native_checkbox_button style tints the
 * platform button instead of swapping drawables. With no theme, construction and attach skip all
 * styling.
 */
package com.dalteza.fusionapplication.customview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.utility.AppUtils;

import app.format.ViewExtensionsKt;

import attrs.StyleableAttrs;

import theme.ThemeModel;

public class CustomCheckBox extends AppCompatCheckBox {


    private String styleName;

    private ThemeModel theme;
    private CheckedChangeListener checkedChangeListener;

    public CustomCheckBox(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.theme = AppUtils.getAppComponent(context).getTheme();
        if (theme != null ){
            applyTypeface();
            readStyleAttributes(context, attrs);
        }
    }

    /**
     * Reads the style name once and keeps it in styleName, which the attach-time and check-change
     * code switch on again.
     */
    private void readStyleAttributes(Context context, AttributeSet attrs)
    {
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.viewStyle);
        styleName = ta.getString(0);
        ta.recycle();

        if (styleName != null)
        {
            switch (styleName)
            {
                case "checkbox_setting":
                    if(theme.settingTextSize > 0){
                        setTextSize(theme.settingTextSize);
                    }
                    setLetterSpacing(theme.settingLetterSpacing);
                    // Caps stay on unless the text case is "normal" in any letter case.
                    if("normal".equalsIgnoreCase(theme.settingTextCase)){
                        setAllCaps(false);
                    }
                    else {setAllCaps(true);}
                    break;
                case "form_label":
                    if(theme.formLabelTextSize > 0){
                        setTextSize(theme.formLabelTextSize);
                    }
                    setLetterSpacing(theme.formLabelLetterSpacing);
                    if("normal".equalsIgnoreCase(theme.formLabelTextCase)){
                        setAllCaps(false);
                    }
                    else {setAllCaps(true);}
                    break;
                case "polls":
                    applyDefaultButtonColor();
                    if(theme.formLabelTextSize > 0){
                        setTextSize(theme.formLabelTextSize);
                    }
                    setLetterSpacing(theme.pollLetterSpacing);
                    // A 30 px left inset, as setPadding takes raw pixels.
                    setPadding(30,0,0,0);
                    break;
                case "native_checkbox_button":
                    applyDefaultButtonColor();
                    break;
            }
        }
    }

    /**
     * Tints the button with the big button color when the theme has one; otherwise the tint is
     * left unchanged.
     */
    public void applyDefaultButtonColor()
    {
      if(this.theme.bigButtonColor != null){
          setButtonColor(theme.bigButtonColor);
      }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (theme == null){
            return;
        }
        applyAllStyles();
    }

    /**
     * Runs on every attach, so a view that is attached again is restyled and its box matches the
     * current checked state.
     */
    private void applyAllStyles()
    {
        applyFormLabelSize();
        applyTypeface();
        applyFormLabelColor();
        applyFormLabelSpacing();
        applyFormLabelCaps();

        // Any listener set earlier through setOnCheckedChangeListener is replaced here, so outside
        // code hears of changes only through setCustomOnCheckedChangeListener.
        setOnCheckedChangeListener(this::notifyCheckedChanged);

        setCheckBoxStyle(isChecked());
    }

    private void applyFormLabelCaps()
    {
        if(styleName!=null){
            switch (styleName)
            {
                // Bold keeps the current typeface family and only adds the style.
                case "dynamic_form_label": {
                    setTypeface(getTypeface(),Typeface.BOLD);
                    if("normal".equalsIgnoreCase(theme.formLabelTextCase)){
                        setAllCaps(false);
                    }
                    else {setAllCaps(true);}
                    break;
                }
            }
        }
    }

    private void applyFormLabelSpacing()
    {
        if(styleName!=null){
            switch (styleName)
            {
                case "dynamic_form_label": {
                    setLetterSpacing(theme.formLabelLetterSpacing);
                    break;
                }
            }
        }
    }

    private void applyFormLabelColor()
    {
        if(styleName!=null){
            switch (styleName)
            {
                case "dynamic_form_label": {
                    if(theme.formLabelTextColor != null){
                        setTextColor(theme.formLabelTextColor);
                    }
                }
            }
        }
    }

    private void applyFormLabelSize()
    {
        if(styleName!=null){
            switch (styleName)
            {
                case "dynamic_form_label": {
                    if(theme.formLabelTextSize > 0){
                        setTextSize(theme.formLabelTextSize);
                    }
                }
            }
        }
    }

    private void applyTypeface()
    {
        ViewExtensionsKt.applyFont(this, theme);
    }

    /**
     * The box is restyled before the outside listener runs, so that listener sees the new drawable
     * in place.
     */
    private void notifyCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        setCheckBoxStyle(isChecked);

        if (checkedChangeListener != null)
        {
            checkedChangeListener.onCheckedChanged(buttonView, isChecked);
        }
    }

    public void setCheckBoxStyle(boolean checked)
    {
        Integer stroke;
        Integer color;

        GradientDrawable buttonDrawable;

        Drawable tickDrawable = null;


        // Native-style boxes keep the platform drawable and only refresh the tint.
        if(styleName != null && styleName.equalsIgnoreCase("native_checkbox_button")){
            applyDefaultButtonColor();
            return;
        }

        // The stroke defaults to the checkbox stroke color; registration_policy swaps in its
        // policy color when one is set.
        stroke = theme.checkboxStrokeColor;
        if("registration_policy".equalsIgnoreCase(styleName) ){
            if(theme.registrationPolicyColor != null){
                stroke = theme.registrationPolicyColor;
            }
        }
        if (checked)
        {
            setButtonDrawable(R.drawable.check_box_on);
            // mutate gives this view its own drawable state, so recoloring does not spread to
            // other checkboxes using the same resource.
            getButtonDrawable().mutate();
            // check_box_on must be a LayerDrawable whose first layer is a GradientDrawable; a
            // second layer, when present, is the one tinted below.
            LayerDrawable ldColorActive = (LayerDrawable) getButtonDrawable();
            // registration policy colors win when set, otherwise the regular checked color applies
            if("registration_policy".equalsIgnoreCase(styleName) && theme.registrationColor != null){
                buttonDrawable = (GradientDrawable) ldColorActive.getDrawable(0);
                color = theme.registrationColor;
                if(ldColorActive.getNumberOfLayers() > 1){
                    tickDrawable = ldColorActive.getDrawable(1);
                }
            }
            else if(theme.checkboxCheckedColor != null){
                buttonDrawable = (GradientDrawable) ldColorActive.getDrawable(0);
                color = theme.checkboxCheckedColor;
                if(ldColorActive.getNumberOfLayers() > 1){
                    tickDrawable = ldColorActive.getDrawable(1);
                }

            } else{
                buttonDrawable = null;
                color = null;
            }
        }
        else
        {
            // The unchecked resource must itself be a GradientDrawable.
            setButtonDrawable(R.drawable.check_box);
            getButtonDrawable().mutate();
            if("registration_policy".equalsIgnoreCase(styleName) && theme.registrationColor != null){
                buttonDrawable = (GradientDrawable) getButtonDrawable();
                color = theme.registrationColor;
            }
            else if(theme.checkboxUncheckedColor != null){
                buttonDrawable = (GradientDrawable) getButtonDrawable();
                color = theme.checkboxUncheckedColor;
            } else{
                buttonDrawable = null;
                color = null;
            }
        }

        // With no fill color chosen, buttonDrawable is null and the stroke is skipped too.
        // Example: a checked registration_policy box with both registration colors set gets the
        // registration fill, a policy-colored stroke of checkboxStrokeWidth and a policy-tinted
        // second layer.
        if( buttonDrawable != null){

            if(color != null){
                final int colorActaulData = color;
                buttonDrawable.setColor(colorActaulData);
            }
            if(stroke != null){
                final int strokeActualData = stroke;
                buttonDrawable.setStroke((int)theme.checkboxStrokeWidth, strokeActualData);
            }

            // tickDrawable is only found in the checked branches, and it is tinted whenever the
            // policy color exists, whatever the style.
            if( tickDrawable != null && theme.registrationPolicyColor != null){
                tickDrawable.setTint(theme.registrationPolicyColor);
            }
        }
    }

    /**
     * States are matched top to bottom and the first match wins: a checked box gets color even
     * when disabled, a disabled unchecked box gets the checkbox_disabled color, and an enabled
     * unchecked box gets color.
     */
    public void setButtonColor(int color)
    {
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_checked },
                new int[] { -android.R.attr.state_enabled },
                new int[] { -android.R.attr.state_checked }
        };

        int[] colors = new int[] {
                color,
                ContextCompat.getColor(getContext(), R.color.checkbox_disabled),
                color
        };

        CompoundButtonCompat.setButtonTintList(this, new ColorStateList(states, colors));
    }

    public interface CheckedChangeListener {
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
    }
    /**
     * Only one listener is kept; a new call replaces the old one, and null stops notification.
     */
    public void setCustomOnCheckedChangeListener(CheckedChangeListener checkedChangeListener){
        this.checkedChangeListener = checkedChangeListener;
    }


}
