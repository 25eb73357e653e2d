/*
 * Shows the confirmation screen after a concierge request. The completion view model travels as a
 * Serializable argument under "data key". In onCreate it becomes a presenter, which is
 * null-tolerant at this layer. In onViewCreated the views are bound before the presenter is asked
 * to present the data, and displayQRCodeAndTitle fills the QR image, banner image and two texts.
 * The done button and the back key both return to ConciergeListFragment when it is on the stack,
 * and otherwise fall back to the base back handling.
 */
package com.dalteza.fusionapplication.feature.concierge.complete;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.customview.CustomButton;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.feature.concierge.list.ConciergeListFragment;
import com.dalteza.fusionapplication.utility.FragmentUtil;

import app.format.ViewExtensionsKt;

public class RequestCompleteFragment extends CbreFragment implements RequestCompletePresenter.RequestCompleteView {
    private ImageView qrImage;
    private ImageView bannerImage;
    private CustomTextView bannerText, bannerBoardText;

    private RequestCompletePresenter presenter;

    /**
     * putSerializable accepts the model only because ConciergeCompleteViewModel is Serializable,
     * and the key must match the one read back in onCreate.
     */
    public static RequestCompleteFragment newInstance(ConciergeCompleteViewModel completeViewModel) {
        RequestCompleteFragment fragment = new RequestCompleteFragment();

        Bundle args = new Bundle();
        args.putSerializable("data key", completeViewModel);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stays null when the fragment has no arguments, and the presenter is then built with
        // null.
        ConciergeCompleteViewModel completeViewModel = null;
        Bundle bundle = getArguments();

        if(bundle != null){
            completeViewModel = (ConciergeCompleteViewModel) bundle.getSerializable("data key");
        }

        // The presenter is created here so that it already exists when onViewCreated calls
        // presentData.
        presenter = new RequestCompletePresenter(this, completeViewModel);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_request_complete, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FrameLayout frameLayoutBanner = view.findViewById(R.id.frame_banner);
        // The theme's banner height replaces the layout height only when it is positive. The int
        // cast drops any fraction, so 180.7 becomes 180.
        if(cbreConfig.getThemeModel().bannerHeight > 0){
            frameLayoutBanner.getLayoutParams().height = (int) cbreConfig.getThemeModel().bannerHeight;
        }
        qrImage = view.findViewById(R.id.qr_image);
        bannerImage = view.findViewById(R.id.banner_image);
        bannerText = view.findViewById(R.id.banner_text);
        bannerBoardText = view.findViewById(R.id.banner_board_text);

        CustomButton doneButton = view.findViewById(R.id.btn_done);
        // Done behaves exactly like the back key.
        doneButton.setOnClickListener(v -> onBackPressed());

        // Called last, so that displayQRCodeAndTitle finds every view already bound and does not
        // hit its early return.
        presenter.presentData();
    }

    @Override
    public void displayQRCodeAndTitle(String qr_code, String image_url, String message_text, String second_text) {
        // Make sure the views are available
        if (qrImage == null || bannerImage == null || bannerText == null || bannerBoardText == null){
            return;
        }

        // A null image_url skips only the banner image.
        if (image_url != null) {
            ViewExtensionsKt.loadImage(bannerImage,image_url);
        }
        ViewExtensionsKt.loadImage(qrImage, qr_code,0);

        bannerText.setText(message_text);
        bannerBoardText.setText(second_text);
    }

    @Override
    public boolean onBackPressed() {
        // The boolean short-circuit means super.onBackPressed runs only if popping back to
        // ConciergeListFragment returns false.
        return FragmentUtil.popToFragment(ConciergeListFragment.class, this) || super.onBackPressed();
    }
}
