/*
 * Shows a bottom-sheet dialog with a cancel button and tappable email and phone rows.
 * onCreateDialog inflates the layout, sets it as the dialog content and then calls
 * initializeControls, which looks up views inside that layout. Tapping the email row starts an
 * email intent, and tapping the phone row hands the number to the dialer helper.
 */
package com.dalteza.fusionapplication.feature.contactus;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import app.format.ContextUtilsKt;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.ResourceWrapper;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.utility.ExternalLinkHelper;
import com.dalteza.fusionapplication.utility.UiHelper;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class FragmentContactUs extends BottomSheetDialogFragment {
    private View mContentLayout;
    private final ResourceWrapper resourceWrapper = ResourceWrapper.getInstance();

    /**
     * mContentLayout must already be inflated when this runs. The cancel button closes the same
     * dialog that is passed in. Each label joins a prefix string, a space and the value, but the
     * click handlers pass on only the value resource.
     */
    private void initializeControls(final BottomSheetDialog dialog) {
        mContentLayout.findViewById(R.id.btn_cancel).setOnClickListener(view -> dialog.cancel());
        final CustomTextView tvEmail = mContentLayout.findViewById(R.id.tvEmail);
        tvEmail.setText(resourceWrapper.getString(R.string.contactus_email_dummy) + " "
                + resourceWrapper.getString(R.string.contactus_email_ID));
        tvEmail.setOnClickListener(v -> ContextUtilsKt.startActivitySimple(
                UiHelper.createEmailIntent(resourceWrapper.getString(R.string.contactus_email_ID)),
                requireContext()));

        final CustomTextView tvPhone = mContentLayout.findViewById(R.id.tvPhone);
        tvPhone.setText(resourceWrapper.getString(R.string.contactus_phone_dummy) + " "
                + resourceWrapper.getString(R.string.contactus_phone_number));
        tvPhone.setOnClickListener(v -> ExternalLinkHelper.dialPhone(getActivity(),
                resourceWrapper.getString(R.string.contactus_phone_number)));
    }

    public static FragmentContactUs newInstance() {
        return new FragmentContactUs();
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // The view is inflated without a parent because the dialog becomes its parent. It is
        // stored before initializeControls runs, because that method reads it.
        mContentLayout = View.inflate(getContext(), R.layout.fragment_contact_us, null);
        dialog.setContentView(mContentLayout);
        initializeControls(dialog);
        return dialog;
    }
}
