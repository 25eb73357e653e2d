/*
 * Binds a rating survey layout to typed fields. bind searches under the root for thirty required
 * children in a fixed order and breaks out to a NullPointerException naming the first missing id.
 * Once all are found, it casts the root to ScrollView and passes the thirty views, by position, to
 * the private constructor. The constructor keeps twenty-four of them as public final fields, so
 * the other six are only checked for presence. getRoot returns the stored ScrollView.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomConstraintLayout;
import com.dalteza.fusionapplication.customview.CustomEditText;
import com.dalteza.fusionapplication.customview.CustomImageView;
import com.dalteza.fusionapplication.customview.CustomLinearLayout;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomProgressBar;
import com.dalteza.fusionapplication.customview.CustomSimpleRatingBar;
import com.dalteza.fusionapplication.customview.CustomTextView;

/**
 * Binding for the rating survey layout, whose root must be a ScrollView. Every id looked up in
 * bind must be present for binding to succeed, including views that no field exposes.
 */
public final class CsatFragmentBinding implements ViewBinding {
  /**
   * Holds the same object that bind received, typed as ScrollView after the cast, and getRoot
   * returns it unchanged.
   */
  private final ScrollView rootView;

  /**
   * Filled from the id closeBtn, not closeButton, so renaming either the id in the layout or the
   * lookup alone breaks the link.
   */
  public final ImageButton closeButton;

  public final CustomConstraintLayout commentContainer;

  public final CustomEditText commentsEt;

  /**
   * Filled from the id commentsTv.
   */
  public final CustomTextView commentsTextView;

  public final CustomLinearLayout csatBody;

  /**
   * csatFinishButton, csatNotNowButton and csatStartRatingButton come from ids ending in Btn. All
   * three share the type CustomMaterialButton with submitButton, so swapping their ids in the
   * layout still binds but connects the wrong buttons.
   */
  public final CustomMaterialButton csatFinishButton;

  public final CustomMaterialButton csatNotNowButton;

  /**
   * Comes from the id csatQuestionDetailTv.
   */
  public final CustomTextView csatQuestionDetailText;

  public final CustomTextView csatServiceTitleText;

  /**
   * Comes from the id csatServiceTime, which lacks the Text suffix.
   */
  public final CustomTextView csatServiceTimeText;

  public final CustomMaterialButton csatStartRatingButton;

  /**
   * finish, landing and rating are three ConstraintLayout containers found by ids of the same
   * names. Because they share one type, any mix-up of their ids binds without error.
   */
  public final ConstraintLayout finish;

  public final ConstraintLayout landing;

  public final CustomProgressBar progressBar;

  public final ConstraintLayout rating;

  /**
   * ratingBar and ratingResultBar share the type CustomSimpleRatingBar, so only their ids keep
   * them apart.
   */
  public final CustomSimpleRatingBar ratingBar;

  public final CustomSimpleRatingBar ratingResultBar;

  public final CustomTextView ratingText;

  /**
   * Comes from the id submitBtn.
   */
  public final CustomMaterialButton submitButton;

  /**
   * Comes from the id textCountTV, whose capital V differs from the Tv ending of ids such as
   * ratingTv and commentsTv.
   */
  public final CustomTextView textCountText;

  public final CustomTextView thankYouMessageText;

  public final CustomImageView titleImageView;
  /**
   * These two are filled from the ids csatQuestionLabelTv and ratingTitleTv, and they are assigned
   * last in the constructor.
   */
  public final CustomTextView csatQuestionLabelText;
  public final CustomTextView ratingTitleText;

  /**
   * Parameters are positional and many share a type, so bind must pass them in exactly this order.
   * Only the views copied into fields can be reached after construction.
   */
  private CsatFragmentBinding(ScrollView rootView, ImageButton closeButton,
      CustomConstraintLayout commentContainer, CustomEditText commentsEt,
      CustomTextView commentsTextView, CustomLinearLayout csatBody,
      ConstraintLayout csatContainerView, View csatDivider,
      CustomMaterialButton csatFinishButton, CustomMaterialButton csatNotNowButton,
      CustomTextView csatQuestionDetailText, CustomTextView csatQuestionLabelText,
      CustomTextView csatServiceTimeText, CustomTextView csatServiceTitle,
      CustomMaterialButton csatStartRatingButton, ConstraintLayout finish,
      FrameLayout header, ConstraintLayout imageHeaderView, CustomImageView imageOverlay,
      ConstraintLayout landing, CustomProgressBar progressBar,
      ConstraintLayout rating, CustomSimpleRatingBar ratingBar,
      CustomSimpleRatingBar ratingResultBar, CustomTextView ratingTitleText,
      CustomTextView ratingText, CustomMaterialButton submitButton, CustomTextView textCountText,
      CustomTextView thankYouMessageText, CustomTextView thankYouTitleText,
      CustomImageView titleImageView) {
    // Of the thirty view parameters, six get no assignment: csatContainerView, csatDivider,
    // header, imageHeaderView, imageOverlay and thankYouTitleText. Those views are dropped once
    // the constructor returns.
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.commentContainer = commentContainer;
    this.commentsEt = commentsEt;
    this.commentsTextView = commentsTextView;
    this.csatBody = csatBody;
    this.csatFinishButton = csatFinishButton;
    this.csatNotNowButton = csatNotNowButton;
    this.csatQuestionDetailText = csatQuestionDetailText;
    this.csatServiceTimeText = csatServiceTimeText;
    // The field name ends in Text, but the parameter and the id do not.
    this.csatServiceTitleText = csatServiceTitle;
    this.csatStartRatingButton = csatStartRatingButton;
    this.finish = finish;
    this.landing = landing;
    this.progressBar = progressBar;
    this.rating = rating;
    this.ratingBar = ratingBar;
    this.ratingResultBar = ratingResultBar;
    this.ratingText = ratingText;
    this.submitButton = submitButton;
    this.textCountText = textCountText;
    this.thankYouMessageText = thankYouMessageText;
    this.titleImageView = titleImageView;
    // The order of assignment has no effect. Java requires only that each final field is assigned
    // exactly once before the constructor ends.
    this.csatQuestionLabelText = csatQuestionLabelText;
    this.ratingTitleText = ratingTitleText;
  }

  /**
   * The return type narrows the View declared by ViewBinding.getRoot to ScrollView, so callers
   * need no cast.
   */
  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CsatFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Lookups run in this fixed order, so when several views are missing, the exception names only
    // the first one in the sequence. The id variable always holds the id of the last lookup
    // attempted.
    missingId: {
      // Example: closeBtn resolves but commentContainer does not. id is R.id.commentContainer at
      // the break, so the exception names that id and the twenty-eight later lookups never run.
      id = R.id.closeBtn;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.commentContainer;
      CustomConstraintLayout commentContainer = ViewBindings.findChildViewById(rootView, id);
      if (commentContainer == null) {
        break missingId;
      }

      id = R.id.commentsEt;
      CustomEditText commentsEt = ViewBindings.findChildViewById(rootView, id);
      if (commentsEt == null) {
        break missingId;
      }

      // This type, CustomTextView, is shared with nine other lookups, so the type alone never
      // catches a wrong id in the layout.
      id = R.id.commentsTv;
      CustomTextView commentsTextView = ViewBindings.findChildViewById(rootView, id);
      if (commentsTextView == null) {
        break missingId;
      }

      id = R.id.csatBody;
      CustomLinearLayout csatBody = ViewBindings.findChildViewById(rootView, id);
      if (csatBody == null) {
        break missingId;
      }

      // csatContainerView is required here but kept in no field, so removing it from the layout
      // still makes bind fail.
      id = R.id.csatContainerView;
      ConstraintLayout csatContainerView = ViewBindings.findChildViewById(rootView, id);
      if (csatContainerView == null) {
        break missingId;
      }

      id = R.id.csatDivider;
      // The divider is checked only for presence, so any View type satisfies it.
      View csatDivider = ViewBindings.findChildViewById(rootView, id);
      if (csatDivider == null) {
        break missingId;
      }

      id = R.id.csatFinishBtn;
      CustomMaterialButton csatFinishButton = ViewBindings.findChildViewById(rootView, id);
      if (csatFinishButton == null) {
        break missingId;
      }

      id = R.id.csatNotNowBtn;
      CustomMaterialButton csatNotNowButton = ViewBindings.findChildViewById(rootView, id);
      if (csatNotNowButton == null) {
        break missingId;
      }

      id = R.id.csatQuestionDetailTv;
      CustomTextView csatQuestionDetailText = ViewBindings.findChildViewById(rootView, id);
      if (csatQuestionDetailText == null) {
        break missingId;
      }

      id = R.id.csatQuestionLabelTv;
      CustomTextView csatQuestionLabelText = ViewBindings.findChildViewById(rootView, id);
      if (csatQuestionLabelText == null) {
        break missingId;
      }

      id = R.id.csatServiceTime;
      CustomTextView csatServiceTimeText = ViewBindings.findChildViewById(rootView, id);
      if (csatServiceTimeText == null) {
        break missingId;
      }

      id = R.id.csatServiceTitle;
      CustomTextView csatServiceTitle = ViewBindings.findChildViewById(rootView, id);
      if (csatServiceTitle == null) {
        break missingId;
      }

      id = R.id.csatStartRatingBtn;
      CustomMaterialButton csatStartRatingButton = ViewBindings.findChildViewById(rootView, id);
      if (csatStartRatingButton == null) {
        break missingId;
      }

      // The id ratingResult feeds the field ratingResultBar.
      id = R.id.finish;
      ConstraintLayout finish = ViewBindings.findChildViewById(rootView, id);
      if (finish == null) {
        break missingId;
      }

      // header, imageHeaderView and imageOverlay are presence checks only: the constructor
      // receives them but stores none.
      id = R.id.header;
      FrameLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.imageHeaderView;
      ConstraintLayout imageHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (imageHeaderView == null) {
        break missingId;
      }

      id = R.id.imageOverlay;
      CustomImageView imageOverlay = ViewBindings.findChildViewById(rootView, id);
      if (imageOverlay == null) {
        break missingId;
      }

      id = R.id.landing;
      ConstraintLayout landing = ViewBindings.findChildViewById(rootView, id);
      if (landing == null) {
        break missingId;
      }

      id = R.id.progressBar;
      CustomProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rating;
      ConstraintLayout rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      CustomSimpleRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.ratingResult;
      CustomSimpleRatingBar ratingResultBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingResultBar == null) {
        break missingId;
      }

      id = R.id.ratingTitleTv;
      CustomTextView ratingTitleText = ViewBindings.findChildViewById(rootView, id);
      if (ratingTitleText == null) {
        break missingId;
      }

      id = R.id.ratingTv;
      CustomTextView ratingText = ViewBindings.findChildViewById(rootView, id);
      if (ratingText == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      CustomMaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.textCountTV;
      CustomTextView textCountText = ViewBindings.findChildViewById(rootView, id);
      if (textCountText == null) {
        break missingId;
      }

      id = R.id.thankYouMessageTv;
      CustomTextView thankYouMessageText = ViewBindings.findChildViewById(rootView, id);
      if (thankYouMessageText == null) {
        break missingId;
      }

      // thankYouTitleText is required here yet, unlike thankYouMessageText, gets no field.
      id = R.id.thankYouTitleTv;
      CustomTextView thankYouTitleText = ViewBindings.findChildViewById(rootView, id);
      if (thankYouTitleText == null) {
        break missingId;
      }

      // This is the last lookup. If it succeeds, id still holds R.id.titleImageView, but it is not
      // read again.
      id = R.id.titleImageView;
      CustomImageView titleImageView = ViewBindings.findChildViewById(rootView, id);
      if (titleImageView == null) {
        break missingId;
      }

      // The cast runs only after every child has been found. A root of another type therefore
      // fails with ClassCastException rather than with the missing-view exception.
      return new CsatFragmentBinding((ScrollView) rootView, closeButton, commentContainer,
          commentsEt, commentsTextView, csatBody, csatContainerView, csatDivider,
          csatFinishButton, csatNotNowButton, csatQuestionDetailText, csatQuestionLabelText,
          csatServiceTimeText, csatServiceTitle, csatStartRatingButton, finish, header,
          imageHeaderView, imageOverlay, landing, progressBar, rating, ratingBar,
          ratingResultBar, ratingTitleText, ratingText, submitButton, textCountText,
          thankYouMessageText, thankYouTitleText, titleImageView);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Because every field is final and set from a non-null lookup, a missing view fails here at
    // bind time rather than later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
