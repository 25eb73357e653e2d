package com.dalteza.fusionapplication.common.base;

import androidx.annotation.StringRes;

/**
 * Base of the screen presenters. Each presenter's view interface extends {@link BaseView}, which
 * the base screens (CbreFragment, CbreDialogFragment) implement.
 */
public abstract class BasePresenter {

    public interface BaseView {

        void showLoading();

        void hideLoading();

        /** Screens without an error display (the dialogs) keep these empty. */
        default void showError(String message) {
        }

        default void showError(@StringRes int resId) {
        }
    }
}
