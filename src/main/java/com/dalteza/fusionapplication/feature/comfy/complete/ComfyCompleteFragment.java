/*
 * Shows the result screen after a comfort vote. The screen has a success or failure title, a
 * checked or unchecked image, the response text, and a contact sentence whose linked phrase opens
 * the feedback screen. newInstance stores the serialized view model in the arguments. onCreate
 * reads it back to build ComfyCompletePresenter with this fragment as its view. onViewCreated
 * binds every view before calling presenter.loadResponse, so the display callbacks find their
 * views in place.
 */
package com.dalteza.fusionapplication.feature.comfy.complete;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.feature.feedback.FragmentFeedback;

public class ComfyCompleteFragment extends CbreFragment implements ComfyCompletePresenter.ComfyCompleteView{

  private CustomTextView actionResponseText;

  private CustomTextView comfyCompleteText;

  private CustomTextView comfyContactUs;

  private CustomTextView comfyFailedText;

  private ImageView comfyCompleteImage;

  /**
   * Built in onCreate only when arguments exist, which newInstance ensures; onViewCreated uses it
   * without a null check.
   */
  private ComfyCompletePresenter presenter;

  @UiThread
  private void initSupportText() {

    final String contactUs = getStringFromResourceWrapper(R.string.contact_us);
    final String fullText = getStringFromResourceWrapper(R.string.comfy_contact_us);
    final SpannableString spannableString = new SpannableString(fullText);


    final ClickableSpan myClickableSpan = new ClickableSpan(){
      @Override
      public void onClick(@NonNull View view) {
        startFeedbackFragment();
      }

      @Override
      public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(true);
      }
    };

    // The contact_us phrase must occur inside comfy_contact_us, or indexOf gives -1 and setSpan
    // rejects the negative start. For example, with "Need help? Contact us" and the phrase
    // "Contact us", the span covers indexes 11 to 21.
    final int startIndex = fullText.indexOf(contactUs);
    final int endindex = startIndex + contactUs.length();
    spannableString.setSpan(myClickableSpan, startIndex, endindex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    comfyContactUs.setText(spannableString);
    // Without LinkMovementMethod the text view would not pass taps on to the ClickableSpan.
    comfyContactUs.setMovementMethod(LinkMovementMethod.getInstance());
  }

  @NonNull
  public static ComfyCompleteFragment newInstance(@NonNull final ComfyCompleteViewModel viewModel) {
    final Bundle bundle = new Bundle();
    // The key must match the one onCreate reads back.
    bundle.putSerializable("VIEW_MODEL_KEY", viewModel);
    final ComfyCompleteFragment fragment = new ComfyCompleteFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  private void startFeedbackFragment(){
    final FragmentFeedback fragment = FragmentFeedback.newInstance(getStringFromResourceWrapper(R.string.comfy_title));
    fragment.display(getActivity());
  }

  @Override
  public void displayErrorScreen() {
    // Skipped while the fragment is detached, since resolving the color needs a context.
    if (getContext() != null) {
      comfyCompleteText.setVisibility(View.GONE);
      comfyCompleteText.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.warm_gray));
      comfyFailedText.setVisibility(View.VISIBLE);
      comfyCompleteImage.setBackgroundResource(R.drawable.unchecked);
    }
  }

  @Override
  public void displayResponse(@NonNull String responseText) {
    // Guarded because the view is bound only in onViewCreated; a call before that drops the text.
    if (actionResponseText != null)
      actionResponseText.setText(responseText);
  }

  @Override
  public void displaySuccessScreen(@ColorRes int color) {
    if (getContext() != null) {
      comfyCompleteText.setVisibility(View.VISIBLE);
      // color is a resource id, resolved to an actual color against the current context.
      comfyCompleteText.setBackgroundColor(ContextCompat.getColor(getContext(), color));
      comfyFailedText.setVisibility(View.GONE);
      comfyCompleteImage.setBackgroundResource(R.drawable.checked);
    }
  }

  @Override
  public void onCreate(@Nullable final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    final Bundle args = getArguments();
    if (args != null) {
      // Cast back from the Serializable stored by newInstance; a missing entry hands the presenter
      // null.
      presenter = new ComfyCompletePresenter(this, (ComfyCompleteViewModel) args.getSerializable("VIEW_MODEL_KEY"));
    }
  }

  @Nullable
  @Override
  public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_comfy_complete, container, false);
  }

  @Override
  public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    comfyCompleteText = view.findViewById(R.id.comfy_success_title);
    comfyFailedText = view.findViewById(R.id.comfy_error_title);
    actionResponseText = view.findViewById(R.id.comfy_response);
    comfyContactUs = view.findViewById(R.id.comfy_contact_us);
    comfyCompleteImage = view.findViewById(R.id.comfy_complete_image);
    initSupportText();
    // Runs last, so presenter callbacks reach views that are already found, with the link text
    // already set.
    presenter.loadResponse();
  }
}
