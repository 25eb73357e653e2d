package com.dalteza.fusionapplication.feature.comfy.complete;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

/**
 * Shows the outcome of a comfort vote: the backend's message, then the success screen in the
 * vote's colour when the vote was acted on, else the "not actioned" screen.
 */
public class ComfyCompletePresenter {

    public interface ComfyCompleteView {
        void displayErrorScreen();

        void displayResponse(@NonNull String responseText);

        void displaySuccessScreen(@ColorRes int color);
    }

    private final ComfyCompleteView view;
    private final ComfyCompleteViewModel viewModel;

    public ComfyCompletePresenter(ComfyCompleteView view, ComfyCompleteViewModel viewModel) {
        this.view = view;
        this.viewModel = viewModel;
    }

    public void loadResponse() {
        if (viewModel == null) {
            view.displayErrorScreen();
            return;
        }
        if (viewModel.message != null) {
            view.displayResponse(viewModel.message);
        }
        if (viewModel.accepted) {
            view.displaySuccessScreen(viewModel.color);
        } else {
            view.displayErrorScreen();
        }
    }
}
