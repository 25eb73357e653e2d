/*
 * A themed card that shows one poll question with "maybe later" and "answer now" actions.
 * Construction inflates the layout, tints the icon and both action labels from the app theme, and
 * sends each label's clicks to an optional listener that the host sets. The host then passes the
 * question to setPollQuestion. That method fills in the text, hides the dismiss action when the
 * poll's rules forbid it, and records that the poll was shown.
 */
package com.dalteza.fusionapplication.feature.polls.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomCardView;
import com.dalteza.fusionapplication.data.model.response.poll.PollQuestionResponse;
import com.dalteza.fusionapplication.utility.AppUtils;

import theme.ThemeModel;

import app.poll.PollTracker;

public class PollBanner extends CustomCardView {
    private TextView titleView;
    private TextView questionView;
    private TextView maybeLaterView;
    private TextView answerNowView;

    private OnMaybeLaterClickListener maybeLaterListener;
    private OnAnswerNowClickListener answerNowListener;

    public PollBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context, attrs);
    }

    private void setupView(Context context, AttributeSet attrs) {
        // Every banner gets the same fixed id, so a screen holding two of them cannot tell them
        // apart by id.
        setId(R.id.poll_banner_id);
        inflate(context, R.layout.poll_banner, this);

        ThemeModel theme = AppUtils.getAppComponent(context)
                .getThemeModel();

        titleView = findViewById(R.id.tv_poll_title);
        questionView = findViewById(R.id.tv_poll_question);
        maybeLaterView = findViewById(R.id.tv_maybe_later);
        answerNowView = findViewById(R.id.tv_answer_now);

        View pollIcon = findViewById(R.id.fab_poll_icon);
        pollIcon.setBackgroundTintList(ColorStateList.valueOf(theme.iconBackgroundColor));
        maybeLaterView.setTextColor(theme.primaryColor);
        answerNowView.setTextColor(theme.primaryColor);

        // Clicks go through the private handlers below, which ignore them while no listener is
        // set, so listeners can be attached at any time after construction.
        maybeLaterView.setOnClickListener(this::onMaybeLaterClick);
        answerNowView.setOnClickListener(this::onAnswerNowClick);
    }

    private void onMaybeLaterClick(View view) {
        if (maybeLaterListener != null) {
            maybeLaterListener.onClick();
        }
    }

    private void onAnswerNowClick(View view) {
        if (answerNowListener != null) {
            answerNowListener.onClick();
        }
    }

    public void setPollQuestion(PollQuestionResponse pollQuestionResponse) {
        if (pollQuestionResponse != null) {
            titleView.setText(pollQuestionResponse.title);
            questionView.setText(pollQuestionResponse.question);

            // This only hides the action and never makes it visible again, so when dismissal is
            // allowed the action keeps the visibility the layout gave it.
            if (!pollQuestionResponse.rules.allowDismiss) {
                maybeLaterView.setVisibility(View.GONE);
            }

            // Tracking runs on every call with a non-null question, so setting the same question
            // twice records two displays; a null question changes nothing and records nothing.
            PollTracker.trackPollDisplayed(
                    getContext(),
                    pollQuestionResponse.id,
                    pollQuestionResponse.title
            );
        }
    }

    public void setOnAnswerNowClickListener(OnAnswerNowClickListener listener) {
        this.answerNowListener = listener;
    }

    public void setOnMaybeLaterClickListener(OnMaybeLaterClickListener listener) {
        this.maybeLaterListener = listener;
    }

    public interface OnMaybeLaterClickListener {
        void onClick();
    }

    public interface OnAnswerNowClickListener {
        void onClick();
    }
}
