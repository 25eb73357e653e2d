/*
 * Shows one feedback option as a row: the layout is inflated into this view, and the text gets the
 * theme's stroke color once at construction. After that, only the highlight state changes, between
 * the theme highlight color with white text and a white background with the app's text color.
 */
package com.dalteza.fusionapplication.customview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.utility.AppUtils;

import theme.ThemeModel;

public class FeedbackRowView extends FrameLayout {
   private CustomTextView feedbackText;
   ThemeModel theme;

   public FeedbackRowView(Context context, ThemeModel theme) {
      super(context);
      this.theme = theme;
      LayoutInflater.from(context).inflate(R.layout.row_feedback, this);
      feedbackText = getRootView().findViewById(R.id.tvFeedBack);
      AppUtils.setStrokeColor(feedbackText, theme);
   }

   /**
    * The highlight is set again on every call, whether true or false, so the row never keeps the
    * state from an earlier call.
    */
   public void setFeedback(String feedback, boolean isSelected) {
      feedbackText.setText(feedback);
      setHighlighted(isSelected);
   }

   public void setHighlighted(boolean highlighted) {
      if (highlighted) {
         AppUtils.setBackgroundColor(feedbackText, theme.highlightColor);
         feedbackText.setTextColor(Color.WHITE);
      }
      else {
         AppUtils.setBackgroundColor(feedbackText, Color.WHITE);
         feedbackText.setTextColor(getResources().getColor(R.color.text_color));
      }
   }
}
