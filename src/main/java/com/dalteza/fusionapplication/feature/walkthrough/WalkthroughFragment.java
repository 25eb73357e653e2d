/*
 * Shows one walkthrough page from a WalkthroughViewModel stored in its arguments under
 * "ViewModelKey": a cropped background image, an icon shown only when the theme allows it, and
 * title and body text. Its container is padded by the status-bar inset because the hosting
 * activity makes the status bar translucent. The ids walkthrough_background, icon_img, title_text
 * and body_text are the views the activity's page transformer fades and moves.
 */
package com.dalteza.fusionapplication.feature.walkthrough;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.squareup.picasso.Picasso;

import theme.ThemeModel;

public class WalkthroughFragment extends CbreFragment {

    public static WalkthroughFragment newInstance(WalkthroughViewModel viewModel) {
        WalkthroughFragment mainViewPagerFragment = new WalkthroughFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ViewModelKey", viewModel);
        mainViewPagerFragment.setArguments(bundle);
        return mainViewPagerFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_walkthrough, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        Bundle bundle = getArguments();

        // Without arguments or a view model the inflated layout is left as it is.
        if (bundle == null) return;

        final WalkthroughViewModel viewModel = bundle.getParcelable("ViewModelKey");
        Context context = getContext();
        final ThemeModel config = cbreConfig.getThemeModel();

        if (context == null || viewModel == null)
            return;

        // Keep content below the status bar
        view.findViewById(R.id.walkthrough_container).setOnApplyWindowInsetsListener((v, insets) -> {
            // Replaces the container's padding with only a top inset; returning the insets
            // unchanged leaves them available to other views.
            ViewCompat.setPaddingRelative(v, 0, insets.getSystemWindowInsetTop(), 0, 0);
            return insets;
        });

        ImageView backgroundImg = (ImageView) view.findViewById(R.id.walkthrough_background);
        // fit() waits until the view is measured and resizes to it; centerCrop fills it and trims
        // the overflow.
        Picasso.get().load(viewModel.imageUrl).fit().centerCrop().into(backgroundImg);
        ImageView iconImg = (ImageView) view.findViewById(R.id.icon_img);
        // When the theme hides the icon it is set to GONE and no icon image is requested.
        if(config.showWalkthroughIcon) {
            iconImg.setVisibility(View.VISIBLE);
            Picasso.get().load(viewModel.iconUrl).fit().into(iconImg);
        } else {
            iconImg.setVisibility(View.GONE);
        }
        TextView titleTextView = (TextView) view.findViewById(R.id.title_text);
        TextView bodyTextView = (TextView) view.findViewById(R.id.body_text);

        titleTextView.setText(viewModel.titleText);
        bodyTextView.setText(viewModel.bodyText);
    }
}
