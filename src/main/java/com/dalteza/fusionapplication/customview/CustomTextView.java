/*
 * Styles a text view from a ThemeModel taken from the app component, keyed by a style name or by a
 * variant string. When inflated from layout XML, it reads a style name from the view's attributes
 * and runs setTextStyling to set text size, colour, caps, letter spacing and shape colours, then
 * applies a font named by a second attribute set. The constructor that takes a variant styles only
 * the "form_input" and "form_label" variants, and it can install a background supplied by the
 * caller. Once the view is attached to a window, the same style name drives layout changes such as
 * height, margins, padding and gravity, and setEnabled and scrollTo branch on it too, so config,
 * styleName and variant are the state every path shares.
 */
package com.dalteza.fusionapplication.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.format.ViewExtensionsKt;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.dalteza.fusionapplication.utility.StringExts;
import com.dalteza.fusionapplication.utility.UiHelper;

import attrs.StyleableAttrs;

import theme.ThemeModel;

@SuppressLint("AppCompatCustomView")
public class CustomTextView extends AppCompatTextView {

    /**
     * Theme values that every styling branch reads. It stays null when the app component supplies
     * no theme, and then both attribute-reading constructors return before any styling runs.
     */
    private ThemeModel config;
    /**
     * Set from the XML style attribute or from bindConfig. While it is null, setTextStyling,
     * onAttachedToWindow and the registration branch of setEnabled do nothing, and scrollTo
     * ignores every call.
     */
    private String styleName;
    /**
     * Read only on the variant constructor's path, and only "form_input" and "form_label" have
     * cases there. It stays null on the two-argument path.
     */
    private String variant;

    public CustomTextView(Context context) {
        // Passes a null attribute set, an empty variant and no background. The empty variant
        // matches no case in the setConfig helpers, so with a theme present the only visible step
        // is setCustomTypeFace receiving a null font name.
        this(context, null, "", null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        config = UiHelper.getAppComponent(context).getThemeModel();

        // Without a theme the attributes are never read, so the view keeps plain TextView
        // defaults.
        if (config == null) return;

        // Style runs before font, so a font from the typeface attribute is applied after any font
        // a style case such as body_text_type sets.
        readStyleAttributes(context, attrs);
        readTypefaceAttributes(context, attrs);
    }


    /**
     * Used for views built in code with a variant. It never reads a style name, so styleName stays
     * null and the style-driven paths stay idle until bindConfig supplies one.
     */
    public CustomTextView(Context context, AttributeSet attrs, String variant, Drawable viewBackground) {
        super(context, attrs);
        config = UiHelper.getAppComponent(context).getThemeModel();
        // Assigned before the theme check, so the variant is kept even when styling is skipped.
        this.variant = variant;
        if (config == null) return;

        setConfig(viewBackground);

        readTypefaceAttributes(context, attrs);
    }

    /* -------------------- STYLE PARSING -------------------- */

    private void readStyleAttributes(Context context, AttributeSet attrs) {
        // Index 0 of textStyleAttrs holds the style name. getString returns null when the
        // attribute is absent, and setTextStyling then returns at once.
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, StyleableAttrs.textStyleAttrs);

        styleName = typedArray.getString(0);
        setTextStyling(styleName);

        // Returns the TypedArray to the framework for reuse. It must come after the last read from
        // the array.
        typedArray.recycle();
    }

    private void readTypefaceAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, StyleableAttrs.typefaceAttrs);

        // The value is null when the view has no font attribute, and it is passed on unchanged.
        setCustomTypeFace(typedArray.getString(0));

        typedArray.recycle();
    }

    /* -------------------- PUBLIC API -------------------- */

    public void bindConfig(ThemeModel config, String styleName) {
        // Replaces the theme and the style name, then restyles the text at once. Layout changes
        // for the new name wait for the next onAttachedToWindow, so a view that is already
        // attached keeps its current height, margins and gravity.
        this.config = config;
        this.styleName = styleName;
        setTextStyling(styleName);
    }

    public void applyThemeStyle(ThemeModel config, String styleName) {
        // Same effect as bindConfig, under a second name.
        bindConfig(config, styleName);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (config == null) return;

        if (styleName == null) return;

        // Layout-level styling lives here because it reads getLayoutParams, which is set once the
        // view has a parent. Text-level styling for the same names is done in setTextStyling, and
        // names with no case here cause no layout change.
        switch (styleName) {

            case "body_text_type":
                if (config.bodyTextTopMargin > 0) {
                    // Goes through setTopMargin, so the parent must supply MarginLayoutParams. The
                    // float is truncated, for example 8.9 becomes 8 pixels.
                    setTopMargin((int) config.bodyTextTopMargin);
                }
                break;

            case "list_item":
                if (config.listItemHeight > 0) {
                    // The height is written straight into the parent-supplied params object,
                    // replacing the height the layout gave it. It applies only when listItemHeight
                    // is positive.
                    getLayoutParams().height =
                            (int) config.listItemHeight;
                }
                break;

            /* ---------------- Accordion ---------------- */

            case "accordian_tag":
                if (config.accordionHeight > 0) {
                    ViewGroup.LayoutParams layoutParams =
                            getLayoutParams();

                    // The float is truncated, so 48.7 becomes 48 pixels. The padding call puts
                    // defaultPadding on the left and sets top, right and bottom to 0.
                    layoutParams.height = (int) config.accordionHeight;
                    setPadding((int) config.defaultPadding, 0, 0, 0);

                }

                // Applied even when no positive accordion height is configured.
                setGravity(Gravity.CENTER_VERTICAL);

                break;

            case "title_text_type":
                if (config.titleTextTopMargin > 0) {
                    setTopMargin((int) config.titleTextTopMargin);
                }
                break;

            /* ---------------- Labels ---------------- */

            case "label_mobile_dark":
                // The cast throws ClassCastException if the parent's params are not margin params.
                // All four margins become defaultPadding, for example 12.9 gives 12 pixels on each
                // side. setTextStyling has no case for this name, so its text falls to the default
                // 14 sp.
                ViewGroup.MarginLayoutParams params =
                        (ViewGroup.MarginLayoutParams) getLayoutParams();

                int p2 = (int) config.defaultPadding;
                params.setMargins(p2, p2, p2, p2);
                setLayoutParams(params);
                break;

            /* ---------------- Notifications ---------------- */

            case "notification_tag":
                // Loads a badge_circle drawable and casts it to GradientDrawable for recolouring.
                // If notificationBackgroundColor is null the view keeps its existing background.
                GradientDrawable drawable =
                        (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.badge_circle);

                setBackgroundDrawableColor(drawable);
                break;

            case "accordian_item_tag":
                setGravity(Gravity.CENTER_VERTICAL);

                break;

            default:
                break;
        }
    }

    /**
     * Applies text-level styling for a style name, matched exactly and case-sensitively. Every
     * case except default reads config, so config must be set before a recognised name is passed.
     * setTextSize(float) takes scaled pixels, so a value of 18 means 18 sp.
     */
    public void setTextStyling(String styleName) {

        if (styleName == null) return;

        switch (styleName) {

            /* ---------------- Shared ---------------- */

            case "app_title_tag":
                // Sizes in most cases apply only when positive, so a zero or negative theme value
                // leaves the current size in place.
                if (config.appTitleTextSize > 0) {
                    setTextSize(config.appTitleTextSize);
                }
                break;

            /* ---------------- Cards ---------------- */

            case "card_title_tag":
                if (config.cardTitleTextSize > 0) {
                    setTextSize(config.cardTitleTextSize);
                }
                setLetterSpacing(config.cardTitleLetterSpacing);

                // Every value other than "normal" (case ignored) turns caps on, including null. So
                // "Normal" gives mixed case, while "uppercase" or a missing value gives caps.
                if ("normal".equalsIgnoreCase(config.cardTitleTextTransform)) {
                    setAllCaps(false);
                } else {
                    setAllCaps(true);
                }
                break;

            case "card_title_tag_with_padding":
                if (config.cardTitleTextSize > 0) {
                    setTextSize(config.cardTitleTextSize);
                }
                setLetterSpacing(config.cardTitleLetterSpacing);

                if ("normal".equalsIgnoreCase(config.cardTitleTextTransform)) {
                    setAllCaps(false);
                } else {
                    setAllCaps(true);
                }


                // Padding is truncated to whole pixels and used on all four sides, for example
                // 16.5 gives 16.
                int padding = (int) config.defaultPadding;
                setPadding(padding, padding, padding, padding);

                break;

            case "card_subtitle_tag":
                if (config.cardSubtitleTextSize > 0) {
                    setTextSize(config.cardSubtitleTextSize);
                }
                setLetterSpacing(config.cardSubtitleLetterSpacing);
                break;

            case "card_text_tag":
                if (config.cardTextSize > 0) {
                    setTextSize(config.cardTextSize);
                }
                break;

            /* ---------------- Buttons ---------------- */

            case "button_medium_negative_tag":
                if (config.buttonTextSize > 0) {
                    setTextSize(config.buttonTextSize);
                }
                // applyBorder does nothing when the colour is null, so the background keeps its
                // previous fill.
                applyBorder(config.negativeButtonColor, config.buttonCornerRadius);
                break;

            case "button_medium_positive_tag":
                if (config.buttonTextSize > 0) {
                    setTextSize(config.buttonTextSize);
                }
                applyBorder(config.positiveButtonColor, config.buttonCornerRadius);
                break;

            case "button_small_negative":
                // Small buttons read their own size and radius fields. The medium and big cases
                // both read buttonTextSize and buttonCornerRadius, so they currently style alike.
                if (config.smallButtonTextSize > 0) {
                    setTextSize(config.smallButtonTextSize);
                }
                applyBorder(config.negativeButtonColor, config.smallButtonCornerRadius);
                break;

            case "button_small_positive":
                if (config.smallButtonTextSize > 0) {
                    setTextSize(config.smallButtonTextSize);
                }
                applyBorder(config.positiveButtonColor, config.smallButtonCornerRadius);
                break;

            case "button_big_negative":
                if (config.buttonTextSize > 0) {
                    setTextSize(config.buttonTextSize);
                }
                applyBorder(config.negativeButtonColor, config.buttonCornerRadius);
                break;

            case "button_big_positive":
                if (config.buttonTextSize > 0) {
                    setTextSize(config.buttonTextSize);
                }
                applyBorder(config.positiveButtonColor, config.buttonCornerRadius);
                break;

            /* ---------------- Labels ---------------- */

            case "label_generic":
                if (config.labelTextSize > 0) {
                    setTextSize(config.labelTextSize);
                }

                // When the background colour is null, applyBorder still runs with 0, which is
                // Color.TRANSPARENT, so any earlier fill is cleared. The building and tenant cases
                // skip applyBorder instead when their colour is null.
                if (config.genericLabelBackgroundColor != null) applyBorder(config.genericLabelBackgroundColor, config.labelCornerRadius);
                else applyBorder(0, config.labelCornerRadius);

                if (config.genericLabelTextColor != null) setTextColor(config.genericLabelTextColor);

                // Generic labels read genericLabelTextTransform, while building and tenant labels
                // read labelTextTransform.
                if ("normal".equalsIgnoreCase(config.genericLabelTextTransform)) {
                    setAllCaps(false);
                }else {
                    setAllCaps(true);
                }

                setLetterSpacing(config.labelLetterSpacing);
                break;

            case "label_building":
                if (config.labelTextSize > 0) {
                    setTextSize(config.labelTextSize);
                }

                if (config.buildingLabelTextColor != null) setTextColor(config.buildingLabelTextColor);
                if (config.buildingLabelBackgroundColor != null) applyBorder(config.buildingLabelBackgroundColor, config.labelCornerRadius);

                if ("normal".equalsIgnoreCase(config.labelTextTransform)) {
                    setAllCaps(false);
                }else {
                    setAllCaps(true);
                }

                setLetterSpacing(config.labelLetterSpacing);

                break;

            case "label_tenant":
                if (config.labelTextSize > 0) {
                    setTextSize(config.labelTextSize);
                }

                if (config.tenantLabelTextColor != null) setTextColor(config.tenantLabelTextColor);
                if (config.tenantLabelBackgroundColor != null) applyBorder(config.tenantLabelBackgroundColor, config.labelCornerRadius);

                if ("normal".equalsIgnoreCase(config.labelTextTransform)) {
                    setAllCaps(false);
                }else {
                    setAllCaps(true);
                }

                setLetterSpacing(config.labelLetterSpacing);

                break;

            /* ---------------- Notifications ---------------- */

            case "notification_tag":
                if (config.notificationTextSize > 0) {
                    setTextSize(config.notificationTextSize);
                }

                if (config.notificationTextColor != null) {
                    setTextColor(config.notificationTextColor);
                }
                break;

            /* ---------------- Panels ---------------- */

            case "panel_header_tag":
                if (config.panelHeaderTextSize > 0) {
                    setTextSize(config.panelHeaderTextSize);
                }
                setLetterSpacing(config.panelHeaderLetterSpacing);

                if ("normal".equalsIgnoreCase(config.panelHeaderTextTransform)) {
                    setAllCaps(false);
                }else {
                    setAllCaps(true);
                }

                // A fixed black shadow, not taken from the theme: radius 1 pixel, offset 2 pixels
                // right and 2 pixels down.
                setShadowLayer(1, 2, 2, Color.BLACK);
                break;

            /* ---------------- Accordion ---------------- */

            case "accordian_tag":
                if (config.accordionTextSize > 0) {
                    setTextSize(config.accordionTextSize);
                }
                setLetterSpacing(config.accordionLetterSpacing);

                if ("normal".equalsIgnoreCase(config.accordionTextTransform)) {
                    setAllCaps(false);
                }else {
                    setAllCaps(true);
                }
                break;

            case "accordian_item_tag":

                if (config.accordionItemTextSize > 0) {
                    setTextSize(config.accordionItemTextSize);
                }
                setLetterSpacing(config.accordionItemLetterSpacing);

                // Caps for accordion items follow labelTextTransform, not the accordion transform
                // used by accordian_tag.
                if ("normal".equalsIgnoreCase(config.labelTextTransform)) {
                    setAllCaps(false);
                }else {
                    setAllCaps(true);
                }
                break;

            /* ---------------- TSR ---------------- */

            case "tsr_big_tag":
                if (config.tsrBigTextSize > 0) {
                    setTextSize(config.tsrBigTextSize);
                }
                break;

            case "tsr_small_tag":
                if (config.tsrSmallTextSize > 0) {
                    setTextSize(config.tsrSmallTextSize);
                }
                break;

            /* ---------------- Registration ---------------- */

            case "registration_tag":
                if (config.registrationTextSize > 0) {
                    setTextSize(config.registrationTextSize);
                }

                if (config.registrationTextColor != null) {
                    setTextColor(config.registrationTextColor);
                } else {
                    // Falls back to the white colour resource, so registration text always gets an
                    // explicit colour.
                    setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                }
                break;
            case "banner_tag":

                if (config.bannerTextSize > 0) {
                    setTextSize(config.bannerTextSize);
                }

                setLetterSpacing(config.bannerLetterSpacing);

                if ("normal".equalsIgnoreCase(config.bannerTextTransform)) {
                    setAllCaps(false);
                }else {
                    setAllCaps(true);
                }

                if (config.bannerTextColor != null) {
                    setTextColor(config.bannerTextColor);
                }

                break;

            case "banner_header_title":

                if (config.bannerHeaderTitleTextSize > 0) {
                    setTextSize(config.bannerHeaderTitleTextSize);
                }

                setLetterSpacing(config.bannerLetterSpacing);

                if (config.bannerHeaderTitleTextColor != null) {
                    setTextColor(config.bannerHeaderTitleTextColor);
                }

                break;

            case "banner_title":

                if (config.bannerTitleTextSize > 0) {
                    setTextSize(config.bannerTitleTextSize);
                }

                setLetterSpacing(config.bannerLetterSpacing);

                if (config.bannerTitleTextColor != null) {
                    setTextColor(config.bannerTitleTextColor);
                }

                break;

            case "banner_subtitle":

                if (config.bannerSubtitleTextSize > 0) {
                    setTextSize(config.bannerSubtitleTextSize);
                }

                setLetterSpacing(config.bannerLetterSpacing);

                if (config.bannerSubtitleTextColor != null) {
                    setTextColor(config.bannerSubtitleTextColor);
                }

                break;

            case "action_sheet_title":

                if (config.actionSheetTitleTextSize > 0) {
                    setTextSize(config.actionSheetTitleTextSize);
                }

                setLetterSpacing(config.bannerLetterSpacing);

                if (config.actionSheetTitleTextColor != null) {
                    setTextColor(config.actionSheetTitleTextColor);
                }

                break;

            case "type_home_banner_title":

                // No positive check here, so the theme size is applied as is. The caps test is the
                // reverse of the "normal" checks: only "uppercase" (case ignored) turns caps on,
                // so a null transform gives mixed case.
                setTextSize(config.homeBannerTitleTextSize);

                if ("uppercase".equalsIgnoreCase(config.homeBannerTitleTextTransform)) {
                    setAllCaps(true);
                }else {
                    setAllCaps(false);
                }

                break;

            case "type_home_banner_text":

                setTextSize(config.homeBannerTextSize);

                break;

            case "type_home_quick_link_text":

                setTextSize(config.homeQuickLinkTextSize);

                if (config.homeQuickLinkTextColor != null) {
                    setTextColor(config.homeQuickLinkTextColor);
                }

                if ("uppercase".equalsIgnoreCase(config.homeQuickLinkTextTransform)) {
                    setAllCaps(true);
                }else {
                    setAllCaps(false);
                }

                break;

            case "type_home_section_title":

                setTextSize(config.homeSectionTitleTextSize);

                if (config.homeSectionTitleTextColor != null) {
                    setTextColor(config.homeSectionTitleTextColor);
                }

                if ("uppercase".equalsIgnoreCase(config.homeSectionTitleTextTransform)) {
                    setAllCaps(true);
                }else {
                    setAllCaps(false);
                }

                // Keeps the current typeface family and only adds bold.
                setTypeface(getTypeface(), Typeface.BOLD);

                break;

            case "type_home_section_item_type":

                setTextSize(config.homeSectionItemTypeTextSize);

                if ("uppercase".equalsIgnoreCase(config.homeSectionItemTypeTextTransform)) {
                    setAllCaps(true);
                }else {
                    setAllCaps(false);
                }

                break;

            case "type_home_section_item_title":

                setTextSize(config.homeSectionItemTitleTextSize);

                if (config.homeSectionItemTitleTextColor != null) {
                    setTextColor(config.homeSectionItemTitleTextColor);
                }

                break;

            case "type_home_section_item_date":

                setTextSize(config.homeSectionItemDateTextSize);

                break;

            case "type_home_section_view_all":

                if (config.homeViewAllTextSize > 0) {
                    setTextSize(config.homeViewAllTextSize);
                }

                if (config.homeViewAllTextColor != null) {
                    setTextColor(config.homeViewAllTextColor);
                }

                setTypeface(getTypeface(), Typeface.BOLD);

                break;

            case "csat_header_label":
                // primaryColor is applied directly, with no null check.
                setTextColor(config.primaryColor);
                break;

            case "registration_header_tag": {

                if (config.registrationHeaderTextSize > 0) {
                    setTextSize(config.registrationHeaderTextSize);
                }

                if (config.registrationTextColor != null) {
                    setTextColor(config.registrationTextColor);
                }
                else {
                    setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                }

            }
            break;

            case "registration_asterisk_explanation": {

                if (config.registrationTextSize > 0) {
                    // Two sp below the registration size, for example 16 gives 14 sp. The positive
                    // check is made on the original value.
                    setTextSize(config.registrationTextSize - 2);
                }

                if (config.registrationTextColor != null) {
                    setTextColor(config.registrationTextColor);
                }

            }
            break;
            case "button_registration_tag": {

                if (config.registrationTextSize > 0) {
                    setTextSize(config.registrationTextSize);
                }

                if (config.registrationTextColor != null) {
                    setTextColor(config.registrationTextColor);
                }
                else {
                    setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                }

                // Uses registrationButtonColor when the theme has one, and buttonColor otherwise.
                int strokeColor = config.registrationButtonColor != null ? config.registrationButtonColor : config.buttonColor;

                UiHelper.setStrokeAndColor(
                        strokeColor,
                        getBackground(),
                        config.registrationTextColor != null
                                ? config.registrationTextColor
                                : ContextCompat.getColor(getContext(), R.color.white),
                        config.buttonCornerRadius,
                        UiHelper.dpToPx(1.0F, getContext())
                );

            }
            break;
            case "menu_tag":

                if (config.menuTextSize > 0) {
                    setTextSize(config.menuTextSize);
                }

                // An exact, case-sensitive match. For any other value caps are left as they were,
                // not turned off, and letter spacing likewise changes only when positive.
                if (config.menuTextTransform != null && config.menuTextTransform.equals("uppercase")) {
                    setAllCaps(true);
                }

                if (config.menuLetterSpacing > 0) {
                    setLetterSpacing(config.menuLetterSpacing);
                }

                break;

            case "font_size_message_text":

                if (config.messageTextSize > 0) {
                    setTextSize(config.messageTextSize);
                }

                break;

            case "font_size_message_header":

                if (config.messageHeaderTextSize > 0) {
                    setTextSize(config.messageHeaderTextSize);
                }
                break;

            case "list_item":

                if (config.listItemTextSize > 0) {
                    setTextSize(config.listItemTextSize);
                }

                break;

            case "body_text_type":

                // A blank body transform falls back to defaultTextTransform. For example, "" with
                // a default of "uppercase" gives caps, and if both are blank caps are on.
                if (StringExts.isNotBlank(config.bodyTextTransform)) {
                    setAllCaps(!"normal".equalsIgnoreCase(config.bodyTextTransform));
                }
                else {
                    setAllCaps(!"normal".equalsIgnoreCase(config.defaultTextTransform));

                }

                if (config.bodyTextSize > 0) {
                    setTextSize(config.bodyTextSize);
                }

                if (config.bodyTextColor != null) {
                    setTextColor(config.bodyTextColor);
                }
                // Alignment comes from the theme string through parseAlignment, which centres the
                // text when no value is set.
                setTextAlignment(parseAlignment(config.bodyTextAlignment));
                // The content font is applied here. In the XML constructor a font attribute is
                // applied after this.
                AppUtils.applyTextFont(this,config,config.contentFontName);
                break;

            case "title_text_type":

                if (StringExts.isNotBlank(config.titleTextTransform)) {
                    setAllCaps(!"normal".equalsIgnoreCase(config.titleTextTransform));
                }
                else {
                    setAllCaps(!"normal".equalsIgnoreCase(config.defaultTextTransform));

                }
                if (config.titleTextSize > 0) {
                    setTextSize(config.titleTextSize);
                }

                if (config.titleTextColor != null) {
                    setTextColor(config.titleTextColor);
                }
                setTextAlignment(parseAlignment(config.titleTextAlignment));
                AppUtils.applyTextFont(this,config,config.contentFontName);

                break;

            case "skip_text_type":
                // Unlike body and title there is no fallback to defaultTextTransform, so a null
                // skip transform turns caps on.
                setAllCaps(!"normal".equalsIgnoreCase(config.skipTextTransform));

                if (config.skipTextSize > 0) {
                    setTextSize(config.skipTextSize);
                }

                if (config.skipTextColor != null) {
                    setTextColor(config.skipTextColor);
                }
                break;

            /* -------------- Inputs --------------*/
            case "form_label":
                setLetterSpacing(config.formLabelLetterSpacing);
                // Adds bold to the current typeface. The form_input case resets the style to
                // NORMAL.
                setTypeface(getTypeface(), Typeface.BOLD);

                if ("normal".equalsIgnoreCase(config.formLabelTextTransform)) {
                    setAllCaps(false);
                } else {
                    setAllCaps(true);
                }

                if (config.formLabelTextSize > 0) {
                    setTextSize(config.formLabelTextSize);
                }

                if (config.formLabelTextColor != null) {
                    setTextColor(config.formLabelTextColor);
                }
                break;
            case "form_input":
                setLetterSpacing(config.formInputLetterSpacing);
                // Typeface.NORMAL drops a bold style left by an earlier form_label styling of the
                // same view.
                setTypeface(getTypeface(), Typeface.NORMAL);

                if (config.formInputTextSize > 0) {
                    setTextSize(config.formInputTextSize);
                }

                if ("normal".equalsIgnoreCase(config.formInputTextTransform)) {
                    setAllCaps(false);
                } else {
                    setAllCaps(true);
                }

                if (config.formInputTextColor != null) {
                    setTextColor(config.formInputTextColor);
                }

                // Restyles the current background with the form input colours, radius and stroke
                // width. Whatever drawable the view already has is what UiHelper receives.
                UiHelper.setStrokeAndColor(
                        config.formInputBackgroundColor,
                        getBackground(),
                        config.primaryColor,
                        config.formInputCornerRadius,
                        config.formInputStrokeWidth
                );
                break;

            default:
                // Unrecognised names, including names handled only in onAttachedToWindow, get 14
                // sp.
                setTextSize(14.0F);
                break;
        }
    }

    /* -------------------- UTIL -------------------- */

    private void setBackgroundDrawableColor(GradientDrawable gradientDrawable) {

        // The drawable is installed only when a colour exists, so a null theme colour leaves the
        // old background untouched.
        if (config.notificationBackgroundColor != null) {
            gradientDrawable.setColor(config.notificationBackgroundColor);
            setBackground(gradientDrawable);
        }
    }

    /**
     * Passes this view, the current theme and the font name to applyFont. The constructors call it
     * with a null name when the font attribute is missing.
     */
    public void setCustomTypeFace(String fontFileName) {
        ViewExtensionsKt.applyFont(
                this,
                config,
                fontFileName
        );

    }

    @Override
    public void setEnabled(boolean enabled) {

        Context context = getContext();

        // Only registration buttons get special handling. While styleName is null, for example
        // before the style is read, only the call to super runs.
        if (context != null && StringExts.isNotBlank(styleName) && styleName.equals("button_registration_tag")) {

            if (enabled) {
                // Swaps in the bordered drawable for enabled and the grayed one for disabled. Text
                // is the registration colour (white fallback) when enabled, and gray when
                // disabled.
                setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_rectangle_with_border));
                setTextColor(config.registrationTextColor != null ? config.registrationTextColor : getResources().getColor(android.R.color.white));
            }
            else {
                setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_rectangle_with_border_grayed));
                setTextColor(getResources().getColor(R.color.gray));
            }

            // The background was just replaced, so the stroke and colours are applied again to the
            // new drawable. Without a registration text colour, the shape is filled with
            // buttonColor through applyBorder instead.
            if (config.registrationTextColor != null) {

                int strokeColor = config.registrationButtonColor != null ? config.registrationButtonColor : config.buttonColor;

                UiHelper.setStrokeAndColor(
                        strokeColor,
                        getBackground(),
                        config.registrationTextColor,
                        config.buttonCornerRadius,
                        UiHelper.dpToPx(1.0F, getContext())
                );

            }
            else {
                applyBorder(config.buttonColor, config.buttonCornerRadius);
            }
        }

        // Called after the restyling, so the enabled state changes only once the new look is in
        // place.
        super.setEnabled(enabled);
    }

    /**
     * Casts the current background to GradientDrawable, so the background must be one when a
     * colour is given. A null colour returns without touching the background, and the float is
     * forwarded unchanged to UiHelper.setShapeColorAndRadius.
     */
    private void applyBorder(Integer colorInt, float strokeWidth) {
        if (colorInt != null) {
            UiHelper.setShapeColorAndRadius(
                    (GradientDrawable) getBackground(),
                    colorInt,
                    strokeWidth
            );
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Only app_title_tag views scroll. For every other style, and while styleName is null,
        // scrollTo calls are dropped and the scroll offset stays unchanged.
        if ("app_title_tag".equals(styleName)) {
            super.scrollTo(x, y);
        }
    }

    private void setConfig(Drawable viewBackground){
        // Size, colour, spacing and caps are applied in that order for the variant, with the
        // background last and only when one is given. Variants with no case leave the defaults as
        // they are.
        applyTextSize();
        applyTextColor();
        applyLetterSpacing();
        applyAllCaps();
        if(viewBackground != null){
            setViewBackground(viewBackground);
        }
    }

    private void setViewBackground(Drawable viewBackground){
        // Only form_input has a case. The drawable is installed first, so the getBackground call
        // that follows hands UiHelper that same drawable to stroke and colour.
        switch (variant) {

            /* ---------------- Inputs ---------------- */
            case "form_input":
                setBackground(viewBackground);
                int strokeContended = config.formInputBackgroundColor;

                UiHelper.setStrokeAndColor(
                        strokeContended,
                        getBackground(),
                        config.primaryColor,
                        config.formInputCornerRadius,
                        config.formInputStrokeWidth
                );
                break;
        }
    }

    private void applyTextSize() {
        // form_input and form_label each read their own size field, and only positive values
        // apply.
        switch (variant) {

            /* ---------------- Inputs ---------------- */
            case "form_input":

                if (config.formInputTextSize > 0) {
                    setTextSize(config.formInputTextSize);
                }
                break;

            /* ---------------- labels ---------------- */
            case "form_label":

                if (config.formLabelTextSize > 0) {
                    setTextSize(config.formLabelTextSize);
                }
                break;
        }
    }

    private void applyTextColor() {

        // A null theme colour keeps the current text colour.
        switch (variant) {

            /* ---------------- Inputs ---------------- */
            case "form_input":

                if (config.formInputTextColor != null) {
                    setTextColor(config.formInputTextColor);
                }
                break;

            /* ---------------- labels ---------------- */
            case "form_label":

                if (config.formLabelTextColor != null) {
                    setTextColor(config.formLabelTextColor);
                }
                break;
        }
    }

    private void applyLetterSpacing() {

        // Spacing is applied unconditionally, so a theme value of 0 removes any spacing set in
        // XML.
        switch (variant) {
            case "form_input":
                setLetterSpacing(config.formInputLetterSpacing);
                break;

            case "form_label":
                setLetterSpacing(config.formLabelLetterSpacing);
                break;
        }
    }

    // Blank or unknown values are centred.
    private int parseAlignment(String value) {
        // The match is case-sensitive: "left" maps to VIEW_START and "right" to VIEW_END, both of
        // which mirror under right-to-left layouts. "Left" or "center" fall through to the default
        // and are centred.
        if (!StringExts.isNotBlank(value)) return View.TEXT_ALIGNMENT_CENTER;

        switch (value) {
            case "left":
                return View.TEXT_ALIGNMENT_VIEW_START;
            case "right":
                return View.TEXT_ALIGNMENT_VIEW_END;
            case "centre":
                return View.TEXT_ALIGNMENT_CENTER;
            default:
                return View.TEXT_ALIGNMENT_CENTER;
        }
    }


    private void applyAllCaps() {

        switch (variant) {
            case "form_input":
                if ("normal".equalsIgnoreCase(config.formInputTextTransform)) {
                    setAllCaps(false);
                } else {
                    setAllCaps(true);
                }
                break;

            case "form_label":
                // The form_label variant also becomes bold here, matching the form_label case of
                // setTextStyling.
                setTypeface(getTypeface(), Typeface.BOLD);

                if ("normal".equalsIgnoreCase(config.formLabelTextTransform)) {
                    setAllCaps(false);
                } else {
                    setAllCaps(true);
                }
                break;
        }
    }

    private void setTopMargin(int topMarginPx) {

        // Throws ClassCastException if the parent's params are not margin params. Only the top
        // margin changes, and setLayoutParams makes the new value take effect.
        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) getLayoutParams();

        params.setMargins(
                params.leftMargin,
                topMarginPx,
                params.rightMargin,
                params.bottomMargin
        );

        setLayoutParams(params);
    }
}
