/*
 * Binds each tile of the fragment's display list into a grid cell. Each cell gets a background
 * from the tile's own colors or the theme's alternating colors, an icon and title, a count badge,
 * and a dimmed look when offline. Badge numbers come from a map keyed by action or category;
 * updateMenuCounts replaces that map and rebinds every cell. Taps are forwarded by adapter
 * position to the single OnMenuItemClickListener. Binding the last position also saves, in the
 * config's user model, whether a food and beverage tile has been bound.
 */
package com.dalteza.fusionapplication.feature.menu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreConfig;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.data.model.UserModel;
import com.dalteza.fusionapplication.utility.AppResources;
import com.dalteza.fusionapplication.utility.EmptyUtils;
import com.dalteza.fusionapplication.utility.UiHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Map;

import theme.ColorParser;
import theme.ThemeModel;
import timber.log.Timber;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {
    // Member Variables
    private int itemCount = 0;
    /**
     * Pixel height for each cell's inner layout, and the upper limit for the themed icon size.
     */
    private int tileHeight;
    /**
     * The same list the fragment built, so the width changes it made are seen here.
     */
    private ArrayList<MenuModel> displayList;
    private ThemeModel themeModel;
    private OnMenuItemClickListener listener;
    /**
     * Badge counts from BadgeManager. updateMenuCounts replaces this map rather than modifying it.
     */
    private Map<String, Integer> menuCounts;
    private CbreConfig cbreConfig;
    /**
     * Starts as "no" and becomes "yes" once a food_and_beverage tile is bound; nothing here sets
     * it back.
     */
    private String menuPresentFlag = "no";

    public MenuAdapter(ThemeModel themeModel, ArrayList<MenuModel> menuList, int height,
                       Map<String, Integer> counts, CbreConfig cbreConfig) {
        this.themeModel = themeModel;
        this.displayList = menuList;
        this.tileHeight = height;
        this.cbreConfig = cbreConfig;
        this.menuCounts = counts;
    }

    @Override
    public int getItemCount() {
        // Also stores the count in itemCount, which the view holder constructor reads to choose
        // the title size.
        itemCount = 0;
        if (EmptyUtils.hasItems(displayList)) {
            itemCount = displayList.size();
        }
        return itemCount;
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, final int position) {
        bindBackground(holder, position);
        bindTile(holder.itemView.getContext(), holder.tileIcon, holder.tileTitle, position, holder.tileBadge);

        holder.tileContainer.setOnClickListener(view -> onItemClicked(position, view));
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_menu, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout tileContainer;
        ImageView tileIcon;
        CustomTextView tileTitle;
        LinearLayout tileInner;
        CustomTextView tileBadge;

        public MenuViewHolder(View itemView) {
            super(itemView);

            tileContainer = (RelativeLayout) itemView.findViewById(R.id.cv_main);
            tileIcon = (ImageView) itemView.findViewById(R.id.menu_tile_icon);
            // The themed icon size is applied only when it is positive and smaller than the tile
            // height; otherwise the layout's size stays.
            if (themeModel.tileIconSize > 0 && themeModel.tileIconSize < tileHeight) {
                tileIcon.getLayoutParams().height = (int) themeModel.tileIconSize;
                tileIcon.getLayoutParams().width = (int) themeModel.tileIconSize;
                tileIcon.requestLayout();
            }
            if (themeModel.iconTint != null) {
                tileIcon.setImageTintList(ColorStateList.valueOf(themeModel.iconTint));
            }
            tileTitle = (CustomTextView) itemView.findViewById(R.id.menuTileText);
            tileInner = (LinearLayout) itemView.findViewById(R.id.ll_inner);
            tileBadge = (CustomTextView) itemView.findViewById(R.id.tvBadge);
            UiHelper.tintResourceWhite(R.drawable.service_request, itemView.getContext());
            // Every cell gets the single height the fragment computed, whatever its tile.
            tileInner.getLayoutParams().height = tileHeight;
            // Reads itemCount as last set by getItemCount. Six or fewer tiles, the fragment's
            // two-column case, get 16sp titles.
            if (itemCount <= 6) {
                tileInner.requestLayout();
                tileTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            }
            if (themeModel.tileTextColor != null)
                tileTitle.setTextColor(themeModel.tileTextColor);
        }
    }

    private void onItemClicked(int position, View view) {
        if (listener != null)
            listener.onItemClick(position);
    }

    /**
     * Sets the icon from the bundled icon for params.icon (null when there are no params) and sets
     * the title. It returns that icon id so bindTile can reuse it as a placeholder. Blank tiles
     * get an invisible icon that still takes up its space, and an empty title.
     */
    private String bindIcon(MenuModel menuModel, ImageView tileIcon, TextView tileTitle) {
        String iconId;

        iconId = null;
        if (menuModel.params != null) {
            iconId = menuModel.params.icon;
        }

        if (menuModel.isBlankTile == 1) {
            tileIcon.setVisibility(View.INVISIBLE);
        } else {
            tileIcon.setVisibility(View.VISIBLE);
            try {
                Picasso.get().load(AppResources.getServiceIconRes(iconId)).into(tileIcon);
            } catch (Exception e) {
                // A failed load is logged instead of stopping the bind.
                Timber.e(e);
            }
        }
        tileTitle.setText(menuModel.isBlankTile == 1 ? "" : menuModel.title);
        return iconId;
    }

    private void bindTile(Context context, ImageView tileIcon, CustomTextView tileTitle, int position, CustomTextView tileBadge) {
        String iconId;
        MenuModel menuModel;

        menuModel = displayList.get(position);
        // A null entry leaves the cell's views as they were.
        if (menuModel == null) return;

        iconId = bindIcon(menuModel, tileIcon, tileTitle);

        if (menuModel.isBlankTile == 0) {
            // A tile whose iconUrl is a web URL loads that image instead, showing the bundled icon
            // while it loads.
            if (menuModel.iconUrl != null && Patterns.WEB_URL.matcher(menuModel.iconUrl).matches()) {
                tileIcon.setVisibility(View.VISIBLE);
                try {
                    Picasso.get().load(menuModel.iconUrl)
                            .placeholder(AppResources.getServiceIconRes(iconId))
                            .into(tileIcon);
                } catch (Exception e) {
                }
                tileTitle.setText(menuModel.title);
            }
        }

        // Hidden first so a reused cell never keeps another tile's badge; only the five actions
        // below can show it again.
        tileBadge.setVisibility(View.GONE);

        if (menuModel.isBlankTile == 0) {
            // The action is lower-cased first, so "Latest_News" still matches the first case.
            switch (menuModel.action.toLowerCase()) {
                case "latest_news":
                    bindBadge(tileBadge, menuModel, "latest_news");
                    break;
                case "noticeboard":
                    bindBadge(tileBadge, menuModel, "noticeboard");
                    break;
                case "event_and_classes":
                    bindBadge(tileBadge, menuModel, "event_and_classes");
                    break;
                case "spaces":
                    bindBadge(tileBadge, menuModel, "spaces");
                    break;
                case "food_and_beverage":
                    menuPresentFlag = "yes";
                    bindBadge(tileBadge, menuModel, "food_and_beverage");
                    break;
            }
        }

        // The flag is saved each time the last position is bound, and holds only what earlier
        // binds have set.
        if (position == displayList.size() - 1) {
            UserModel userModel = cbreConfig.getUserModel();
            if (userModel != null) {
                userModel.isMenuPresent = menuPresentFlag;
                cbreConfig.saveUserModel(userModel);
            }
        }
        // Offline, every tile except the five building access actions is drawn at 55% opacity. The
        // else branch restores full opacity because cells are reused.
        if (!UiHelper.isNetworkConnected(context) && !isAccessTile(menuModel)) {
            tileIcon.setAlpha(0.55f);
            tileTitle.setAlpha(0.55f);
        } else {
            tileIcon.setAlpha(1f);
            tileTitle.setAlpha(1f);
        }
    }

    /**
     * Matches the five building access actions exactly, including case.
     */
    private boolean isAccessTile(MenuModel menuModel) {
        return menuModel.action.equals("chubb_access")
                || menuModel.action.equals("gallagher_building_access")
                || menuModel.action.equals("kastle_building_access")
                || menuModel.action.equals("mobile_access")
                || menuModel.action.equals("proxy_building_access");
    }

    /**
     * A tile's own colors take precedence over the theme. If neither parses, even positions get
     * evenTileColor and odd positions get oddTileColor, but only when both are set; otherwise the
     * background is left as is. If both parse, they form a top-to-bottom gradient with square
     * corners; if only one parses, it is used as a solid color.
     */
    private void bindBackground(MenuViewHolder holder, int position) {
        MenuModel menuModel = displayList.get(position);
        Integer tileColor1 = null;
        Integer tileColor2 = null;
        if (menuModel != null) {
            tileColor1 = ColorParser.parseColor(null, menuModel.tileColor1);
            tileColor2 = ColorParser.parseColor(null, menuModel.tileColor2);
        }

        if (tileColor1 == null && tileColor2 == null) {
            if (themeModel.evenTileColor != null && themeModel.oddTileColor != null) {
                if (position % 2 == 0) {
                    holder.tileContainer.setBackgroundColor(themeModel.evenTileColor);
                } else {
                    holder.tileContainer.setBackgroundColor(themeModel.oddTileColor);
                }
            }
        } else {
            if (tileColor1 != null && tileColor2 != null) {
                int[] colors = {tileColor1, tileColor2};
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                gradientDrawable.setCornerRadius(0);
                holder.tileContainer.setBackground(gradientDrawable);
            } else
                holder.tileContainer.setBackgroundColor(tileColor1 != null ? tileColor1 : tileColor2);
        }
    }

    private void bindBadge(CustomTextView tvBadge, MenuModel menuModel, String action) {
        String countStr;

        // A tile without a category uses the count stored under its action. A tile with a category
        // uses only the count under that category, so category "offers" with counts
        // {food_and_beverage: 3} shows no badge.
        if ((menuModel.params == null || !EmptyUtils.isNotBlank(menuModel.params.category))
                && menuCounts.containsKey(action)) {
            countStr = String.valueOf(menuCounts.get(action));
        } else if (menuModel.params != null && EmptyUtils.isNotBlank(menuModel.params.category)
                && menuCounts.containsKey(menuModel.params.category)) {
            countStr = String.valueOf(menuCounts.get(menuModel.params.category));
        } else {
            countStr = null;
        }

        tvBadge.setText(countStr);
        tvBadge.setVisibility(countStr != null ? View.VISIBLE : View.GONE);
    }

    public void setOnItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnMenuItemClickListener {
        void onItemClick(int position);
    }


    /**
     * Called by the BadgeManager listener the fragment registers. It rebinds all cells so the
     * badges show the new map.
     */
    public void updateMenuCounts(Map<String, Integer> counts) {
        this.menuCounts = counts;
        notifyDataSetChanged();
    }

}
