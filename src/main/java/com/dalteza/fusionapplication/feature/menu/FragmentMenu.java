/*
 * Shows the visible menu tiles from the shared config as a grid and passes tile taps to the
 * hosting activity. When the view is created it reads the theme and user from cbreConfig, drops
 * hidden tiles, picks two or three columns, packs tiles into full rows and sizes them so a set
 * number of rows fits the screen height. A BadgeManager listener pushes badge count changes into
 * the adapter until the view is destroyed. A tap marks the tile's badge key as viewed and, if the
 * user's email is validated, asks MainActivity to open the tile's action.
 */
package com.dalteza.fusionapplication.feature.menu;

import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.MainActivity;
import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.data.model.UserModel;
import com.dalteza.fusionapplication.externalrequest.BadgeManager;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.dalteza.fusionapplication.utility.EmptyUtils;
import com.dalteza.fusionapplication.utility.ExternalLinkHelper;
import com.dalteza.fusionapplication.utility.UiHelper;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.divider.ItemDividerDecoration;

import theme.ThemeModel;

import listener.ListenerHandle;

public class FragmentMenu extends CbreFragment {

    private View view;
    private RecyclerView rvMenuList;
    private UserModel userModel;
    private ThemeModel themeModel;
    /**
     * Non-hidden tiles in config order. The same list object is passed to the adapter and read by
     * the span lookup, so grid positions index straight into it.
     */
    private ArrayList<MenuModel> displayList;
    /**
     * Handle for the badge count listener registered in initializeControls. It is removed in
     * onDestroyView.
     */
    private ListenerHandle listenerHandler;

    public static FragmentMenu newInstance(@Nullable Bundle args) {
        FragmentMenu fragment = new FragmentMenu();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_menu, container, false);
        // Must run before initializeControls and onViewCreated, because both read themeModel.
        getIntentData();
        // initialize the control classes
        initializeControls();
        AnalyticsTracker.trackScreen(getActivity(), ScreenName.MENU.getKey());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the adapter's count callback so BadgeManager stops updating an adapter whose
        // grid view is gone.
        if (listenerHandler != null) listenerHandler.remove();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Parity is taken on the full config menu list, hidden tiles included. Only an even count
        // uses evenTileColor; an odd count, a null list or a missing even color falls back to
        // oddTileColor when that is set.
        if (themeModel.evenTileColor != null && cbreConfig.getMenuList() != null && cbreConfig.getMenuList().size() % 2 == 0) {
            rvMenuList.setBackgroundColor(themeModel.evenTileColor);
        } else if (themeModel.oddTileColor != null) {
            rvMenuList.setBackgroundColor(themeModel.oddTileColor);
        }
    }

    /**
     * Load the theme and the user from the config
     */
    private void getIntentData() {
        themeModel = cbreConfig.getThemeModel();
        userModel = cbreConfig.getUserModel();
    }

    /**
     * Initialize all control
     */
    private void initializeControls() {
        rvMenuList = (RecyclerView) view.findViewById(R.id.grid_menu_list);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int statusBarHeight = ExternalLinkHelper.getStatusBarHeight(getActivity());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && statusBarHeight > (int) UiHelper.dpToPx(24.0F, getActivity())) {
            // A status bar taller than 24dp is not subtracted from the content height
            statusBarHeight = 0;
        }
        // Pixel height left for the tile grid, which calculateTileHeight splits among the rows.
        int contentHeight = displayMetrics.heightPixels - (statusBarHeight + ExternalLinkHelper.getRequestCode());

        displayList = new ArrayList<>();

        List<MenuModel> menuList = cbreConfig.getMenuList();
        if (menuList != null) {
            for (MenuModel menuModel : menuList) {
                if (menuModel.isHidden == 0) {
                    displayList.add(menuModel);
                }
            }
        }

        int numberOfRows;

        HashSet<Integer> topPositions = new HashSet<>();
        HashSet<Integer> leftPositions = new HashSet<>();

        int numberOfCol;
        int totalItemCount = displayList.size();
        // Up to six visible tiles use two columns, and seven or more use three.
        if (totalItemCount <= 6) {
            numberOfCol = 2;
        } else {
            numberOfCol = 3;
        }

        // Must run before the span lookup and the adapter use the tiles, since it may rewrite
        // tileColumnWidth so every row fills exactly numberOfCol spans. It also fills the two
        // position sets passed to the divider decoration.
        numberOfRows = calculateNumberOfRows(numberOfCol, totalItemCount, topPositions, leftPositions);

        int dividerSize = (int) themeModel.dividerSize;
        int dividerColor = themeModel.dividerColor != null ? themeModel.dividerColor : 0;

        BadgeManager badgeManager = BadgeManager.getInstance(getContext());
        Map<String, Integer> menuCounts = badgeManager.getCounts();

        // Passes the unfiltered config list, so the empty check inside calculateTileHeight also
        // counts hidden tiles.
        int tileHeight = calculateTileHeight(menuList, contentHeight, numberOfRows, dividerColor, dividerSize);

        MenuAdapter menuAdapter = new MenuAdapter(themeModel, displayList,
                tileHeight, menuCounts, cbreConfig);

        // Each badge count change from BadgeManager replaces the adapter's counts and rebinds all
        // tiles.
        listenerHandler = badgeManager.addListener(menuAdapter::updateMenuCounts);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), numberOfCol);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {

                int whichSpan = displayList.get(position).tileColumnWidth;
                // A width of zero, a negative width or a width above the column count is treated
                // as one span.
                int span = (whichSpan > 0 && whichSpan <= numberOfCol) ? whichSpan : 1;
                return span;
            }
        });

        rvMenuList.setLayoutManager(gridLayoutManager);

        menuAdapter.setOnItemClickListener(this::navigateTo);

        // The same condition calculateTileHeight uses before it subtracts divider space, so the
        // sizing and the drawn dividers agree.
        if (dividerColor != 0 && dividerSize > 0) {
            ItemDividerDecoration itemDecoration = new ItemDividerDecoration(rvMenuList.getContext(), numberOfCol, dividerSize, dividerColor, topPositions, leftPositions);
            rvMenuList.addItemDecoration(itemDecoration);
        }

        rvMenuList.setAdapter(menuAdapter);
    }

    /**
     * Packs displayList tiles left to right into rows of numberOfCol spans and returns the row
     * count. topPositions collects first-row indexes, and leftPositions collects indexes that
     * start a row. Example with 3 columns and widths 1, 2, 3, 1: tile 0 leaves 2 spans and tile 1
     * fills them; tile 2 fills row two; tile 3 leaves 2 spans, so it is widened to 3 and the
     * method returns 3. Width changes are written into MenuModel objects shared with the config
     * list.
     */
    private int calculateNumberOfRows(int numberOfCol, int totalItemCount, Set<Integer> topPositions, Set<Integer> leftPositions) {

        int count = 0;
        int leftSpanLength = numberOfCol;
        int numberOfRows = 0;

        // Calculate rows and columns
        while (count < totalItemCount) {
            if (numberOfRows == 0) {
                topPositions.add(count);
            }
            if (leftSpanLength == numberOfCol) {
                leftPositions.add(count);
            }
            int columnWidth = displayList.get(count).tileColumnWidth > 0 ? displayList.get(count).tileColumnWidth : 1;
            if (columnWidth < leftSpanLength) {
                leftSpanLength -= columnWidth;
            } else if (columnWidth == leftSpanLength) {
                numberOfRows++;
                leftSpanLength = numberOfCol;
            } else {
                // a tile wider than the remaining span is shrunk to fill the row
                displayList.get(count).tileColumnWidth = leftSpanLength;
                numberOfRows++;
                leftSpanLength = numberOfCol;
            }
            count++;
        }

        // the last tile is widened to fill an incomplete last row
        if (leftSpanLength != numberOfCol) {
            // Math.max turns a width of zero, which the loop counted as one span, into 1 before
            // the leftover spans are added.
            displayList.get(totalItemCount - 1).tileColumnWidth = Math.max(displayList.get(totalItemCount - 1).tileColumnWidth, 1) + leftSpanLength;
            numberOfRows++;
        }

        return numberOfRows;
    }

    /**
     * Returns one tile's pixel height. It is 0 when there are no tiles or rows. When every row
     * fits within the visible row count from resources, cardHeight is split evenly. Otherwise
     * cardHeight is divided by the visible count plus 0.4; for example, 1800 pixels with four
     * visible rows gives 1800 / 4.4 = 409.
     */
    private int calculateTileHeight(List<MenuModel> menuList, int cardHeight, int numberOfRows, int dividerColor, int dividerSize) {
        int tileHeight;
        int numberOfVisibleRow = getContext().getResources().getInteger(R.integer.number_of_visible_rows);
        if (dividerColor != 0 && dividerSize > 0) {
            // One divider per row plus one, capped at the visible row count plus one. With
            // dividerSize 2 and three rows, 8 pixels are removed.
            int numberOfDividers = numberOfRows > numberOfVisibleRow ? numberOfVisibleRow + 1 : numberOfRows + 1;
            cardHeight = cardHeight - (dividerSize * numberOfDividers);
        }

        tileHeight = EmptyUtils.hasItems(menuList) && numberOfRows > 0 ? numberOfRows > numberOfVisibleRow ? (int) ((float) cardHeight / ((float) numberOfVisibleRow + 0.4f))
                : cardHeight / numberOfRows : 0;

        return tileHeight;
    }


    private void navigateTo(int pos) {
        ((MainActivity) getActivity()).menuPressed = 0;
        ((MainActivity) getActivity()).changeMenuImage();
        /**
         * Updating the user details from the config object if user has made any changes in profile
         */
        userModel = cbreConfig.getUserModel();

        BadgeManager badgeManager = BadgeManager.getInstance(getContext());

        // The activity's menu state above is reset even when this returns early or the tile is
        // blank.
        if (!EmptyUtils.hasItems(displayList)) return;

        MenuModel menu = displayList.get(pos);

        // Blank tiles are neither marked as viewed nor opened.
        if (menu.isBlankTile == 1) return;

        // mark the tile's category, or else its action, as viewed
        if (menu.params != null && EmptyUtils.isNotBlank(menu.params.category)) {
            badgeManager.markViewed(menu.params.category);
        } else if (menu.action != null) {
            badgeManager.markViewed(menu.action);
        }

        // Marking as viewed happens before this check, so a badge is cleared even when the
        // validation dialog appears instead of navigation. Tiles with no action never navigate.
        if (menu.action != null) {
            if (!AppUtils.isEmailValidated(userModel)) {
                UiHelper.showValidationDialog(getContext());
            } else {
                ((MainActivity) getActivity()).addFragments(menu);
            }
        }
    }
}
