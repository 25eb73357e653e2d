/*
 * Styles a MaterialButton from the app theme and from two XML attributes, a color key and a style
 * type. Each constructor resolves the theme, then runs init, which reads the attributes, sets the
 * font, applies colors, sets the corner radius and removes elevation and insets. applyStyle builds
 * every color state list against the shared enabledStates pair, so index 0 of each color array is
 * the enabled color and index 1 is the disabled one. The color key and XML style are kept in
 * fields, and setColorKey redraws using the stored style.
 */
package com.dalteza.fusionapplication.customview

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import androidx.core.content.ContextCompat
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.utility.AppResources
import com.dalteza.fusionapplication.utility.AppUtils
import com.dalteza.fusionapplication.utility.AppUtils2
import com.dalteza.fusionapplication.utility.UiHelper
import com.google.android.material.button.MaterialButton
import kotlin.math.roundToInt
import theme.ThemeModel

/**
 * The `CustomMaterialButton` class extends the functionality of the `MaterialButton` and provides
 * additional customization options for buttons in the app.
 *
 * Features:
 *
 * - Various visual styles (Button Types) can be applied dynamically.
 * - Fonts (Typefaces) can be set based on the app's theme.
 * - Utilizes `ThemeModel` to retrieve theme-specific configurations.
 * - Supports different types of buttons such as:
 *     - Filled
 *     - Outlined
 *     - Text
 *     - Toggle Outline
 *     - Toggle Filled
 *     - Destructive
 *     - Small
 *     - Walk Through
 *
 *
 * To apply a specific button style, use the following methods:
 *
 * - Apply standard styles:
 *     applyStyle(ButtonStyle.FILLED)
 *
 * @param context The context of the application.
 * @param attrs The attribute set for the custom view.
 */
class CustomMaterialButton : MaterialButton {

    /**
     * Resolved in each constructor before init, and read by every styling step.
     */
    private val theme: ThemeModel

    /**
     * Style read from XML. Only readAttributes changes it; applyCornerRadius and setColorKey read
     * it.
     */
    private var style: ButtonStyle = ButtonStyle.FILLED

    /**
     * Optional key that applyStyle compares against string resources; whether it is null also
     * decides the filled text color.
     */
    private var colorKey: String? = null

    /**
     * Last resolved fill color. It starts white and keeps its earlier value when the theme gives
     * null for the current style.
     */
    private var fillColor: Int = Color.WHITE

    constructor(context: Context) : super(context) {
        theme = UiHelper.getCbreConfig(context).theme
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        theme = UiHelper.getCbreConfig(context).theme
        init(attrs)
    }

    companion object {
        private const val DISABLED_COLOR = R.color.button_disabled
    }

    /**
     * State pairs for every color state list: the first entry matches enabled and the second
     * matches not-enabled. Lists are matched in order, so each color array must put the enabled
     * color first.
     */
    private val enabledStates = arrayOf(
        intArrayOf(android.R.attr.state_enabled),
        intArrayOf(-android.R.attr.state_enabled)
    )

    /**
     * Order matters: style and colorKey must be read before applyStyle and applyCornerRadius use
     * them, and typography runs before applyStyle so the walk-through font set there wins.
     */
    private fun init(attrs: AttributeSet?) {
        readAttributes(context, attrs)
        applyTypography(context, attrs)
        applyStyle(style)
        applyCornerRadius()
        clearElevation()
        clearInsets()
    }

    /* ---------------- XML -------------------- */

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        // A null attrs still yields an array of defaults, so the constructor without attrs gets
        // FILLED and no color key.
        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.CustomMaterialButton
        )

        colorKey = a.getString(R.styleable.CustomMaterialButton_btn_color)
        // A missing typestyle attribute falls back to the FILLED type value.
        val type = a.getInt(R.styleable.CustomMaterialButton_typestyle, ButtonStyle.FILLED.typeInt)

        style = ButtonStyle.fromTypeInt(type)
        a.recycle()
    }

    /* ---------------- Geometry -------------------- */

    private fun applyCornerRadius() {
        // A negative theme radius counts as unset and falls back to the dimen resource. For
        // example, -1f uses the resource, while 8.7f truncates to 8 px.
        val radius = when (style) {
            ButtonStyle.FILLED, ButtonStyle.OUTLINED, ButtonStyle.TEXT, ButtonStyle.TOGGLE_OUTLINE, ButtonStyle.TOGGLE_FILLED, ButtonStyle.DESTRUCTIVE, ButtonStyle.WALK_THROUGH ->
                theme.buttonCornerRadius.takeIf { it >= 0f }?.toInt() ?: resources.getDimensionPixelSize(R.dimen.button_corner_radius)

            ButtonStyle.SMALL ->
                theme.smallButtonCornerRadius.takeIf { it >= 0f }?.toInt() ?: resources.getDimensionPixelSize(R.dimen.button_corner_radius)
        }

        cornerRadius = radius
    }

    private fun clearElevation() {
        // Removing the state list animator as well keeps the pressed state from raising the button
        // again.
        elevation = 0f
        stateListAnimator = null
    }

    private fun clearInsets() {
        // MaterialButton reserves vertical inset space by default; zeroing it makes the view's
        // bounds match the drawn background.
        insetTop = 0
        insetBottom = 0
    }

    /**
     * Scales the existing alpha instead of replacing it. For example, opaque white with 0.16f
     * gives 255 × 0.16 = 40.8, which rounds to 41.
     */
    private fun Int.withAlpha(alpha: Float): Int {
        val roundedAlpha =
            (Color.alpha(this) * alpha).roundToInt()
        return Color.argb(
            roundedAlpha,
            Color.red(this),
            Color.green(this),
            Color.blue(this)
        )
    }

    /* ---------------- Typography -------------------- */

    private fun applyTypography(context: Context, attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.CustomMaterialButton
        )
        // Weight name from the font_style attribute, defaulting to the semi_bold string resource.
        val defaultFontStyle = context.resources.getString(R.string.semi_bold)
        val fontStyle = a.getString(R.styleable.CustomMaterialButton_font_style) ?: defaultFontStyle
        val fontName = AppUtils.getFontFamily(context, theme)
        // Keeps the current typeface's bold or italic style when choosing the weight; with no
        // typeface it uses NORMAL.
        val style = typeface?.style ?: Typeface.NORMAL
        val fontWeight = AppUtils.getFontWeight(context.resources, fontStyle, style)
        val tf = AppResources.getTypeface(context, fontName, fontWeight)
        // If no typeface is found for the family and weight, the existing one stays.
        tf?.let { typeface = it }
        a.recycle()
        // Clears letter spacing that the inherited text appearance would otherwise add.
        letterSpacing = 0f
    }

    /* ---------------- Styling -------------------- */

    fun applyStyle(style: ButtonStyle) {
        val white = ContextCompat.getColor(context, R.color.white)
        val disabledColor = ContextCompat.getColor(context, DISABLED_COLOR)

        val materialBtnColor = when (style) {
            ButtonStyle.FILLED, ButtonStyle.OUTLINED,
            ButtonStyle.TEXT,
            ButtonStyle.TOGGLE_OUTLINE,
            ButtonStyle.TOGGLE_FILLED -> {
                // The color key only affects these five styles; a null or unmatched key uses the
                // theme button color.
                when {
                    colorKey == resources.getString(R.string.material_btn_color_mobile_light) -> theme.mobileLightColor
                    colorKey == resources.getString(R.string.material_btn_color_destructive) -> context.getColor(R.color.red_warning)
                    colorKey == resources.getString(R.string.material_btn_color_disabled) -> context.getColor(
                        DISABLED_COLOR
                    )

                    else -> theme.buttonColor
                }
            }

            ButtonStyle.DESTRUCTIVE -> context.getColor(R.color.red_warning)
            ButtonStyle.SMALL -> theme.smallButtonColor
            ButtonStyle.WALK_THROUGH -> theme.walkThroughButtonColor ?: theme.buttonColor
        }

        // A null theme color, such as an unset small button color, leaves fillColor at its earlier
        // value.
        materialBtnColor?.let { fillColor = it }

        /* Background */
        backgroundTintList = when (style) {
            // Filled styles paint fillColor when enabled and the disabled color otherwise.
            ButtonStyle.FILLED, ButtonStyle.TOGGLE_FILLED, ButtonStyle.SMALL, ButtonStyle.WALK_THROUGH ->
                ColorStateList(
                    enabledStates,
                    intArrayOf(fillColor, disabledColor)
                )

            // Outlined styles stay transparent when enabled and use the progress bar background
            // when disabled.
            ButtonStyle.OUTLINED, ButtonStyle.TOGGLE_OUTLINE, ButtonStyle.DESTRUCTIVE ->
                ColorStateList(
                    enabledStates,
                    intArrayOf(
                        ContextCompat.getColor(context, R.color.transparent),
                        ContextCompat.getColor(context, R.color.progress_bar_bg)
                    )
                )

            ButtonStyle.TEXT ->
                ColorStateList(
                    enabledStates,
                    intArrayOf(
                        ContextCompat.getColor(context, R.color.transparent),
                        ContextCompat.getColor(context, R.color.transparent)
                    )
                )
        }

        /* Text */
        val textColors = when (style) {
            ButtonStyle.FILLED, ButtonStyle.TOGGLE_FILLED -> {
                // A filled button with any color key gets white text; without one it uses the
                // theme text color, or white if that is unset.
                if (colorKey == null) {
                    intArrayOf(theme.buttonTextColor ?: white, white)
                } else {
                    intArrayOf(white, white)
                }
            }

            // Outlined and text styles draw their text in the fill color, and the stroke and icon
            // tint below reuse these colors.
            ButtonStyle.OUTLINED, ButtonStyle.TEXT, ButtonStyle.TOGGLE_OUTLINE, ButtonStyle.DESTRUCTIVE ->
                intArrayOf(fillColor, disabledColor)

            ButtonStyle.SMALL ->
                intArrayOf(
                    theme.smallButtonTextColor ?: white,
                    white
                )


            ButtonStyle.WALK_THROUGH -> {
                // Falls back from the walk-through text color to the general button text color,
                // then to white.
                val color = theme.walkThroughButtonTextColor ?: theme.buttonTextColor ?: white
                intArrayOf(
                    color,
                    white
                )
            }
        }

        setTextColor(ColorStateList(enabledStates, textColors))

        /* Stroke */
        strokeWidth = when (style) {
            // Toggle styles use a 1dp stroke; TEXT has none.
            ButtonStyle.FILLED, ButtonStyle.OUTLINED, ButtonStyle.DESTRUCTIVE,
            ButtonStyle.SMALL, ButtonStyle.WALK_THROUGH ->
                resources.getDimensionPixelSize(R.dimen.spacing_2)

            ButtonStyle.TEXT -> 0

            ButtonStyle.TOGGLE_OUTLINE, ButtonStyle.TOGGLE_FILLED ->
                UiHelper.dpToPx(1f, context).toInt()
        }

         strokeColor = when (style) {
             ButtonStyle.FILLED, ButtonStyle.TOGGLE_FILLED, ButtonStyle.SMALL, ButtonStyle.WALK_THROUGH ->
                 ColorStateList(enabledStates, intArrayOf(fillColor, disabledColor))

             // Reuses textColors so the border matches the text in both states.
             ButtonStyle.OUTLINED, ButtonStyle.TOGGLE_OUTLINE, ButtonStyle.DESTRUCTIVE ->
                 ColorStateList(enabledStates, textColors)

             ButtonStyle.TEXT -> null

        }

        /* Ripple */
        rippleColor = when (style) {
            // Filled styles ripple white at 16% alpha, outlined styles ripple the fill color at
            // 16%, and TEXT ripples it at 12%.
            ButtonStyle.FILLED, ButtonStyle.TOGGLE_FILLED, ButtonStyle.SMALL, ButtonStyle.WALK_THROUGH ->
                ColorStateList(enabledStates, intArrayOf(white.withAlpha(0.16f), white))

            ButtonStyle.OUTLINED, ButtonStyle.TOGGLE_OUTLINE, ButtonStyle.DESTRUCTIVE ->
                ColorStateList(
                    enabledStates,
                    intArrayOf(fillColor.withAlpha(0.16f), disabledColor)
                )

            ButtonStyle.TEXT ->
                ColorStateList(
                    enabledStates,
                    intArrayOf(fillColor.withAlpha(0.12f), disabledColor)
                )
        }

        /* Text transform */
        isAllCaps = when (style) {
            ButtonStyle.FILLED, ButtonStyle.OUTLINED, ButtonStyle.TEXT, ButtonStyle.DESTRUCTIVE, ButtonStyle.SMALL -> true
            ButtonStyle.TOGGLE_OUTLINE, ButtonStyle.TOGGLE_FILLED -> false
            // Caps are turned off only when the theme transform is non-empty and equals "normal"
            // ignoring case. For example, "Normal" gives false, while null or "uppercase" gives
            // true.
            ButtonStyle.WALK_THROUGH -> !(AppUtils2.isNotNullOrEmpty(theme.buttonTextTransform) && "normal".equals(theme.buttonTextTransform, ignoreCase = true))
        }


        iconTint = when (style) {
            ButtonStyle.FILLED, ButtonStyle.TOGGLE_FILLED,ButtonStyle.SMALL,ButtonStyle.WALK_THROUGH ->
                ColorStateList(
                    enabledStates,
                    intArrayOf(
                        white,
                        disabledColor
                    )
                )

            ButtonStyle.OUTLINED, ButtonStyle.TEXT, ButtonStyle.TOGGLE_OUTLINE, ButtonStyle.DESTRUCTIVE ->
                ColorStateList(
                    enabledStates,
                    textColors
                )
        }

        // Runs after applyTypography, so for this style it overrides the font chosen there.
        if (style == ButtonStyle.WALK_THROUGH) {
            AppUtils.applyTextFont(this,theme,theme.buttonFontStyle)
        }

        /* Layout defaults */
        textAlignment = TEXT_ALIGNMENT_CENTER
        gravity = Gravity.CENTER
        // With one line and an end ellipsis, long labels are cut with "…" instead of wrapping.
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
    }

    /**
     * Sets the color key for theme-based styling and reapplies the current style.
     */
    fun setColorKey(key: String?) {
        // Reapplies the style stored from XML, not any style passed to applyStyle directly.
        colorKey = key
        applyStyle(style)
    }

}
