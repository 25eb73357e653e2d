/*
 * Pairs a checkbox with a policy text and forwards both events to one optional listener. Checking
 * the box reports the new state, and tapping the text reports a policy click. The theme comes from
 * the app component at construction. The attribute set is kept so setTheme can read the policy
 * type after inflation. Most setters skip their work when the child view is null.
 */
package com.dalteza.fusionapplication.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.utility.AppUtils;

import attrs.StyleableAttrs;
import theme.ThemeModel;

public class PolicyCheckboxLayout extends RelativeLayout {
    private CustomTextView policyText;
    private CustomCheckBox checkBox;
    private PolicyClickListener listener;
    private ThemeModel theme;
    private AttributeSet attrs;

    public PolicyCheckboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
        init(context);
    }

    private void init(Context context) {
        this.theme = AppUtils.getAppComponent(context).getThemeModel();
        LayoutInflater.from(context).inflate(R.layout.terms_and_condition_layout, this, true);

        checkBox = findViewById(R.id.cb_terms);
        // Uses the custom checkbox's own change hook. Changes made while no listener is set are
        // dropped, not queued.
        checkBox.setCustomOnCheckedChangeListener((buttonView, isChecked) -> onCheckedChanged(buttonView, isChecked));

        policyText = findViewById(R.id.tv_terms);
        policyText.setOnClickListener(v -> onPolicyTextClick(v));

        setTheme(context);
    }

    private void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (listener != null) {
            listener.onCheckedChange(isChecked);
        }
    }

    private void onPolicyTextClick(View v) {
        if (listener != null) {
            listener.onPolicyClick();
        }
    }

    /**
     * Index 0 is the first attribute in StyleableAttrs.policyCheckboxLayout. The string is read before
     * recycle(), so recycling early is fine. A missing or unknown policy type leaves the layout's
     * own text styling unchanged.
     */
    private void setTheme(Context context) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.policyCheckboxLayout);

        String policyType = typedArray.getString(0);

        typedArray.recycle();

        // registration_policy uses the theme's text size only when it is positive, and falls back
        // to white text when the theme gives no color. generic_policy forces black text.
        if (policyType != null) {
            switch (policyType) {
                case "registration_policy":
                    if (this.theme.policyTextSize > 0) {
                        policyText.setTextSize(this.theme.policyTextSize);
                    }

                    if (this.theme.policyTextColor != null) {
                        policyText.setTextColor(this.theme.policyTextColor);
                    } else {
                        policyText.setTextColor(Color.WHITE);
                    }

                    break;
                case "generic_policy":
                    policyText.setTextColor(Color.BLACK);
            }
        }
    }

    public boolean isChecked() { return checkBox.isChecked(); }
    /**
     * ORs in the underline flag and keeps the other paint flags, so a second call changes nothing.
     */
    public void underlinePolicyText() {
        if (policyText != null)
            policyText.setPaintFlags(policyText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
    public void setChecked(boolean isChecked) {
        if (checkBox != null) checkBox.setChecked(isChecked);
    }
    public void setOnPolicyClickListener(PolicyClickListener listener) {
        this.listener = listener;
    }
    public void setPolicyText(int resId) {
        if (policyText != null) policyText.setText(resId);
    }
    public void setPolicyText(String text) { if (policyText != null) policyText.setText(text); }
    /**
     * Link spans only react to taps once LinkMovementMethod is installed. The String and resource
     * overloads leave the movement method as it was.
     */
    public void setPolicyText(SpannableString text) {
        if (policyText != null) {
            policyText.setText(text);
            policyText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
    /**
     * Callbacks for the two user actions; one implementation receives both.
     */
    public interface PolicyClickListener {
        void onCheckedChange(boolean checked);
        void onPolicyClick();
    }
}
