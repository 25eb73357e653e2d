/*
 * Builds a themed toolbar with a back button, a title or an image, a logo, and a menu slot that
 * shows either an icon with a count badge or a text label. Colors come from the theme returned by
 * getCbreConfig: the header background, or the primary color when that is missing, and the header
 * element color. Both are applied once in initViews, and the badge colors are set again on each
 * setBadge call. Clicks are forwarded through the public listener fields, which are read only when
 * a click happens, so listeners can be set at any time after construction. Several methods show or
 * hide more than one child, so what is visible depends on the order callers use them in.
 */
package com.dalteza.fusionapplication.customview

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.format.nullIfBlank
import app.ui.binding.ToolbarBinding
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.utility.dpToPx
import com.dalteza.fusionapplication.utility.expandTouchTarget
import com.dalteza.fusionapplication.utility.getCbreConfig
import com.dalteza.fusionapplication.utility.styleGradientDrawable
import com.squareup.picasso.Picasso
import theme.ThemeModel

class CbreToolbar(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private val binding = ToolbarBinding.inflate(LayoutInflater.from(context), this, true)

    var onBackClickListener: BackClickListener? = null

    var onMenuClickListener: MenuClickListener? = null

    init {
        initViews(context, attrs)
    }

    fun hideBackIcon() {
        // isInvisible keeps the button's space in the layout, while the menu and logo hiders use
        // isVisible = false and take the view out of the layout.
        binding.backButton.isInvisible = true
    }

    fun hideMenuIcon() {
        binding.menuIcon.isVisible = false
    }

    fun hideLogo() {
        binding.logoImage.isVisible = false
    }

    /**
     * Sets the icon, then the badge, then the listener; a null listener makes menu taps do
     * nothing.
     */
    fun setMenu(icon: Int, badgeCount: Int, listener: MenuClickListener?) {
        setMenuIcon(icon)
        setBadge(badgeCount)
        onMenuClickListener = listener
    }

    /** Puts the toolbar in its plain form: back button and title, no menu. */
    fun setup() = showTitleOnly()

    fun showTitleOnly() {
        binding.menuIcon.isVisible = false
        binding.menuText.isVisible = false
        binding.badgeLabel.isVisible = false
        binding.logoImage.isVisible = true
    }

    /** Back to the plain title bar: no menu icon, text or badge, and no menu listener. */
    fun reset() {
        showTitleOnly()
        onMenuClickListener = null
    }


    fun setMenuIconTint(tintColor: Int) {
        // Tints the icon's background, while the theme color in initViews tints the image itself.
        binding.menuIcon.backgroundTintList = ColorStateList.valueOf(tintColor)
    }

    fun setBadge(badgeCount: Int) = with(binding) {
        // White is used when the theme has no header element color.
        val textColor = getHeaderElementColor() ?: ContextCompat.getColor(context, R.color.white)
        val badgeBackground = badgeLabel.background as GradientDrawable
        val cornerRadius = dpToPx(17f, context)
        val strokeWidth = dpToPx(1f, context)
        // With neither a header background nor a primary color, the badge keeps the background it
        // was inflated with.
        getHeaderBackgroundColor()?.let { color ->
            styleGradientDrawable(color, badgeBackground, textColor, cornerRadius, strokeWidth)
        }
        badgeLabel.setTextColor(textColor)
        badgeLabel.text = badgeCount.toString()
        // Only positive counts show the badge: 3 shows "3", while 0 or a negative count hides it.
        badgeLabel.isVisible = badgeCount > 0
    }

    fun setImage(imageUrl: String) {
        Picasso.get()
            .load(imageUrl.nullIfBlank())
            .priority(Picasso.Priority.HIGH)
            .noFade()
            .fit()
            .centerInside()
            .into(binding.toolbarImage)
        binding.toolbarImage.isVisible = true
        binding.toolBarTitle.isVisible = false
        binding.logoImage.isVisible = false
    }

    fun setMenuIcon(icon: Int) {
        // A zero resource id skips loading and leaves the icon's visibility unchanged, but the
        // logo and menu text are still hidden below.
        if (icon != 0) {
            binding.menuIcon.setImageDrawable(ContextCompat.getDrawable(context, icon))
            binding.menuIcon.isVisible = true
        }

        binding.logoImage.isVisible = false
        binding.menuText.isVisible = false
    }

    fun setMenuIconEnabled(isEnabled: Boolean) {
        binding.menuIcon.isEnabled = isEnabled
    }

    fun setMenuText(text: String?) {
        // Null or blank text does nothing, so an earlier menu icon or logo stays as it was.
        if (text.isNullOrBlank().not()) {
            binding.menuText.text = text
            binding.menuText.isVisible = true
            hideLogo()
            binding.menuIcon.isVisible = false
        }
    }

    /** The title as callers assign it; setting it is [setTitle]. */
    var title: String?
        get() = binding.toolBarTitle.text?.toString()
        /**
         * Renamed for the JVM because the property setter would otherwise clash with the setTitle
         * method below.
         */
        @JvmName("assignTitle") set(value) = setTitle(value)

    fun setTitle(text: String?) {
        binding.toolBarTitle.isVisible = true
        binding.toolBarTitle.text = text
        binding.toolbarImage.isVisible = false
    }

    private fun getHeaderBackgroundColor(): Int? {
        return getThemeModel().headerBackgroundColor ?: getThemeModel().primaryColor
    }

    private fun getHeaderElementColor(): Int? {
        return getThemeModel().headerElementColor
    }

    private fun getThemeModel(): ThemeModel {
        return getCbreConfig(context).theme
    }

    fun setOnBackClickListener(onClick: () -> Unit) {
        this.onBackClickListener = BackClickListener {onClick()}
    }

    fun setOnMenuClickListener(onClick: () -> Unit) {
        this.onMenuClickListener = MenuClickListener {onClick()}
    }

    fun interface BackClickListener{
        fun onClick()
    }
    fun interface MenuClickListener{
        fun onClick()
    }

    private fun initViews(context: Context, attrs: AttributeSet?) {
        // Sets the same fixed id on every instance and replaces any id given in the layout.
        id = R.id.cbre_toolbar_view
        getHeaderBackgroundColor()?.let { bgColor ->
            binding.toolbarContainer.setBackgroundColor(bgColor)
        }
        attrs?.let { attr ->
            context.obtainStyledAttributes(
                attr, R.styleable.CbreToolbar
            )?.also { typedArray ->
                val text = typedArray.getString(0)
                binding.toolBarTitle.text = text
                typedArray.recycle()
            }
        }
        getHeaderElementColor()?.let { elementColor ->
            binding.backButton.setColorFilter(elementColor)
            binding.toolBarTitle.setTextColor(elementColor)
            binding.menuIcon.imageTintList = ColorStateList.valueOf(elementColor)
            binding.menuText.setTextColor(elementColor)
        }
        binding.backButton.setOnClickListener {
            onBackClickListener?.onClick()
        }

        binding.menuText.setOnClickListener {
            onMenuClickListener?.onClick()
        }

        // Asks the container to widen the menu text's touch target by 16 dp, converted to pixels
        // with the text view's context.
        binding.toolbarContainer.expandTouchTarget(
            binding.menuText,
            dpToPx(16f, binding.menuText.context),
        )
        binding.menuIcon.setOnClickListener {
            onMenuClickListener?.onClick()
        }
    }
}
