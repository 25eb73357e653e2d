/*
 * presentData forwards the four fields of the completion model, any of which may be null, to the
 * view in one call.
 */
package com.dalteza.fusionapplication.feature.concierge.complete;

import androidx.annotation.Nullable;

/**
 * Hands the completed request's QR code and texts to the screen.
 */
public class RequestCompletePresenter {

    public interface RequestCompleteView {
        void displayQRCodeAndTitle(String qr_code, String image_url, String message_text, String second_text);
    }

    private final RequestCompleteView view;
    @Nullable private final ConciergeCompleteViewModel viewModel;

    public RequestCompletePresenter(RequestCompleteView view, @Nullable ConciergeCompleteViewModel viewModel) {
        this.view = view;
        this.viewModel = viewModel;
    }

    public void presentData() {
        // Without a model the view is never called, so the screen stays as laid out.
        if (viewModel == null) return;
        view.displayQRCodeAndTitle(viewModel.getQrCode(), viewModel.getImageUrl(),
                viewModel.getMessageText(), viewModel.getSecondText());
    }
}
