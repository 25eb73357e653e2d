/*
 * A FrameLayout that inflates a card with four icon-and-text slots and fills them from a map of
 * menu indexes to slot numbers. For each entry it looks up the menu in the configuration's menu
 * list and writes its title. It loads the icon by URL and makes both views open that menu through
 * the hosting MainActivity.
 */
package com.dalteza.fusionapplication.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.URLUtil;
import android.widget.FrameLayout;

import app.ui.binding.QuickLinksCardBinding;
import com.dalteza.fusionapplication.common.MainActivity;
import com.dalteza.fusionapplication.feature.menu.MenuModel;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

/** The home screen's card of four quick links, each a menu entry shown at its quick-link position. */
public class QuickLinksCardView extends FrameLayout {
    private final QuickLinksCardBinding binding;

    public QuickLinksCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = QuickLinksCardBinding.inflate(LayoutInflater.from(context), this, true);
    }

    /** Keys are indexes into the menu list, values the positions "1" to "4". */
    public void setQuickLinks(Map<Integer, String> quickLinks) {
        List<MenuModel> menuList = AppUtils.getCbreConfig(getContext()).getMenuList();
        CustomImageView[] icons = {binding.quickLinkIcon1, binding.quickLinkIcon2, binding.quickLinkIcon3, binding.quickLinkIcon4};
        CustomTextView[] texts = {binding.quickLinkText1, binding.quickLinkText2, binding.quickLinkText3, binding.quickLinkText4};
        for (Map.Entry<Integer, String> entry : quickLinks.entrySet()) {
            // Slot numbers are one-based: the value "3" fills the third icon and text, at array
            // index 2. A value outside 1 to 4 throws.
            int slot = Integer.parseInt(entry.getValue()) - 1;
            MenuModel menu = menuList.get(entry.getKey());
            texts[slot].setText(menu.title);
            if (URLUtil.isValidUrl(menu.iconUrl)) {
                // An icon whose URL is not valid is not loaded, so the slot keeps whatever image
                // it already had.
                Picasso.get().load(menu.iconUrl).into(icons[slot]);
            }
            // The cast requires the view's context to be a MainActivity.
            OnClickListener open = v -> ((MainActivity) getContext()).addFragments(menu);
            icons[slot].setOnClickListener(open);
            texts[slot].setOnClickListener(open);
        }
    }
}
