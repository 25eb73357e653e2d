/*
 * Base class for the app's fragments. The display methods add it to, or replace it in, the
 * activity's R.id.content container. onCreate takes CbreConfig from CbreApplication and makes a
 * SharedPrefWrapper. onViewCreated wires the optional toolbar, tints the activity's shared
 * progress indicator and applies the theme background. It implements BasePresenter.BaseView by
 * showing or hiding the activity's app_progress_bar and showing errors as toasts. onViewCreated
 * reads cbreConfig's theme, so onCreate must have found a context first.
 */
package com.dalteza.fusionapplication.common.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.castellana200.castellana200.R;

import com.dalteza.fusionapplication.common.MainActivity;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.utility.FragmentRouter;
import com.dalteza.fusionapplication.utility.FragmentUtil;
import com.dalteza.fusionapplication.utility.UiHelper;

import theme.ThemeModel;
import timber.log.Timber;

public abstract class CbreFragment extends Fragment implements BasePresenter.BaseView {

    protected ResourceWrapper resourceWrapper;
    protected SharedPrefWrapper sharedPrefWrapper;
    protected CbreConfig cbreConfig;
    public CbreToolbar cbreToolbar;
    private View appProgressBar;
    private ProgressBar progressIndicator;


    public CbreFragment() {
        this.resourceWrapper = ResourceWrapper.create();
    }

    public CbreFragment(int layoutId) {
        super(layoutId);
        this.resourceWrapper = ResourceWrapper.create();
    }

    /**
     * The activity must be a CbreActivity; any other type fails the cast.
     */
    public void display(Activity activity) {
        FragmentUtil.addFragment(this, (CbreActivity) activity, R.id.content);
    }

    public void display(Activity activity, boolean addToBackstack) {
        FragmentUtil.addFragmentOptionalBackStack(this, (CbreActivity) activity, R.id.content, addToBackstack);
    }

    /**
     * Replaces the current content instead of adding to it, with no animation.
     */
    public void displayModal(Activity activity) {
        FragmentUtil.replaceFragment(this, (CbreActivity) activity, R.id.content, FragmentUtil.AnimationMode.NONE);
    }

    /**
     * Returns null when the host activity does not implement FragmentRouter, so callers must
     * check.
     */
    protected FragmentRouter getFragmentRouter() {
        final Activity activity = getActivity();
        return activity instanceof FragmentRouter ? ((FragmentRouter) activity) : null;
    }

    /**
     * This method is for easier getString
     *
     * @param stringResId
     * @return string
     */
    protected String getStringFromResourceWrapper(int stringResId, Object... formatArgs) {
        return resourceWrapper.getString(stringResId, formatArgs);
    }

    /**
     * Return to initial (HOME)
     */
    public boolean goToHomeScreen() {
        // Pops the back stack one entry at a time, synchronously: with 3 entries it pops 3 times,
        // leaving the root screen. It returns false and changes nothing outside MainActivity.
        Activity activity = getActivity();
        if (activity instanceof MainActivity) {
            FragmentManager fm = ((MainActivity)activity).getSupportFragmentManager();
            for(int i = fm.getBackStackEntryCount(); i > 0; --i) {
                fm.popBackStackImmediate();
            }
            return true;
        }
        return false;
    }

    /**
     * Hide loader
     */
    @Override
    public void hideLoading() {
        // appProgressBar is null until onViewCreated looks it up.
        if (appProgressBar != null) {
            appProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * executePendingTransactions makes the pop take effect before true is returned. An exception
     * is logged and the press is reported as not handled.
     */
    protected boolean onBackPressed() {
        FragmentManager manager = getFragmentManager();
        if (manager != null && manager.getBackStackEntryCount() > 0) {
            try {
                manager.popBackStack();
                manager.executePendingTransactions();
                return true;
            } catch (Exception ex) {
                Timber.e(ex);
            }
        }
        return false;
    }

    protected void onMenuClicked() {
        // Optional: override to do custom action when menu is clicked
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fields are set before super.onCreate; without a context, cbreConfig stays null.
        Context context = getContext();
        if (context != null) {
            CbreApplication app = ((CbreApplication) context.getApplicationContext());
            cbreConfig = app.getCbreConfig();
            sharedPrefWrapper = new SharedPrefWrapper(context);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        // The loader belongs to the activity, so it is hidden here to avoid leaving it visible
        // after this fragment stops.
        hideLoading();
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The toolbar is optional; layouts without cbre_toolbar_view skip this wiring.
        cbreToolbar = view.findViewById(com.castellana200.castellana200.R.id.cbre_toolbar_view);
        if (cbreToolbar != null) {
            // The cast gives the method reference the CbreToolbar.BackClickListener type.
            cbreToolbar.setOnBackClickListener((CbreToolbar.BackClickListener) this::onBackPressed);
            cbreToolbar.setOnMenuClickListener(this::onMenuClicked);
            cbreToolbar.showTitleOnly();
        }

        ThemeModel theme = cbreConfig.getThemeModel();

        // App Progress Bar
        Activity activity = getActivity();
        if (activity != null) {
            // The progress views live in the activity layout and are shared by every fragment it
            // hosts.
            appProgressBar = activity.findViewById(com.castellana200.castellana200.R.id.app_progress_bar);
            progressIndicator = activity.findViewById(com.castellana200.castellana200.R.id.progressIndicator);
            // SRC_ATOP recolours the spinner drawable with the theme's primaryColor.
            progressIndicator.getIndeterminateDrawable().setColorFilter(theme.primaryColor, PorterDuff.Mode.SRC_ATOP);
        }

        // backgroundColor is a nullable Integer; null keeps the background from the layout.
        Integer background = theme.backgroundColor;
        if (background != null) {
            view.setBackgroundColor(background);
        }
    }

    /**
     * Returns false and does nothing when the host is not MainActivity.
     */
    protected boolean setBottomNavigationbarHomeChecked() {
        Activity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity)activity).setHomeChecked();
            return true;
        }
        return false;
    }

    /***** BasePresenter.BaseView: Start  *****/

    @Override
    public void showError(int resId) {
        // Resolves the resource through resourceWrapper, then shows it like any other message.
        showError(getStringFromResourceWrapper(resId));
    }

    @Override
    public void showError(String message) {
        UiHelper.showToastMessage(getContext(), message);
    }

    @Override
    public void showLoading() {
        if (appProgressBar != null) {
            appProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /***** BasePresenter.BaseView: End  *****/

    protected void showShortToast(String message) {
        UiHelper.showToast(getContext(), message, Toast.LENGTH_SHORT);
    }
}
