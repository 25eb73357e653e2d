/*
 * Shows one poll question in a bottom sheet dialog, lets the user pick answers, then switches to a
 * thank-you note or a results list. onCreate looks up the views and wires the submit, dismiss and
 * close clicks and choice changes to private handlers. These forward to an optional PollListener,
 * so without a listener the clicks do nothing. bindPoll, showThankYou, showResults and
 * setSubmitEnabled use the views found in onCreate, so the dialog must be created before they are
 * called. The sheet keeps no selection state, and the listener's owner decides when to enable
 * submit and which view follows.
 */
package app.poll.sheet;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.AdjustableImageHeaderView;
import com.dalteza.fusionapplication.customview.multichoicelist.MultiChoiceItem;
import com.dalteza.fusionapplication.customview.multichoicelist.MultiChoiceList;
import com.dalteza.fusionapplication.data.model.response.poll.PollQuestionResponse;
import com.dalteza.fusionapplication.feature.polls.model.PollResultsViewModel;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.dalteza.fusionapplication.utility.StringUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.poll.PollResultsAdapter;

import java.util.List;

import theme.ThemeModel;

public class PollBottomSheet extends BottomSheetDialog {

    /**
     * The callbacks carry no data, so the listener's owner must read the choice state elsewhere.
     */
    public interface PollListener {
        void onSubmitClicked();
        void onDismissClicked();
        void onChoiceChanged();
        void onCloseClicked();
    }

    private AdjustableImageHeaderView headerView;
    private TextView questionText;
    private LinearLayout answersContainer;
    private LinearLayout resultsContainer;
    private TextView ruleText;

    private MultiChoiceList choiceList;

    private RecyclerView resultsList;

    private TextView submitButton;
    private AppCompatButton dismissButton;
    private TextView thankYouText;
    private ImageView closeButton;

    private PollListener listener;

    public PollBottomSheet(@NonNull Context context) {
        super(context);
    }

    public void setListener(PollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        ThemeModel theme = AppUtils.getAppComponent(context).getThemeModel();

        headerView = findViewById(R.id.pollHeaderView);
        questionText = findViewById(R.id.tv_poll_question_header);
        answersContainer = findViewById(R.id.ll_poll_answers_container);
        resultsContainer = findViewById(R.id.ll_poll_results_container);
        ruleText = findViewById(R.id.tv_poll_rule);
        choiceList = findViewById(R.id.multi_choice_list);
        submitButton = findViewById(R.id.btnSubmit);
        dismissButton = findViewById(R.id.btnDismiss);
        thankYouText = findViewById(R.id.tv_thank_you_note);
        closeButton = findViewById(R.id.btn_close);
        resultsList = findViewById(R.id.rv_poll_results);
        // Top padding comes from the theme, truncated to int.
        resultsList.setPadding(0, (int) theme.listPaddingTop, 0, 0);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        resultsList.setLayoutManager(linearLayoutManager);

        submitButton.setOnClickListener(this::onSubmitClicked);
        dismissButton.setOnClickListener(this::onDismissClicked);
        choiceList.setListener(this::onChoiceChanged);
        closeButton.setOnClickListener(this::onCloseClicked);
    }

    private void onSubmitClicked(View view) {
        if (listener != null) {
            listener.onSubmitClicked();
        }
    }

    private void onDismissClicked(View view) {
        if (listener != null) {
            listener.onDismissClicked();
        }
    }

    /**
     * The updated index from the choice list is not forwarded.
     */
    private void onChoiceChanged(int updatedIndex) {
        if (listener != null) {
            listener.onChoiceChanged();
        }
    }

    private void onCloseClicked(View v) {
        if (listener != null) {
            listener.onCloseClicked();
        }
    }

    public void bindPoll(
            @NonNull PollQuestionResponse poll,
            @NonNull List<MultiChoiceItem> items,
            int minAnswers,
            int maxAnswers
    ) {
        // Without a valid URL the header uses the bundled locate_building drawable.
        if (URLUtil.isValidUrl(poll.image)) {
            headerView.setContentWithImageUrl(poll.title, poll.category, poll.image, null);
        } else {
            Drawable fallback = ContextCompat.getDrawable(getContext(), R.drawable.locate_building);
            headerView.setContent(poll.title, poll.category, fallback, null);
        }

        questionText.setText(poll.question);
        // poll.answers must be non-null, and its size caps the upper bound of the range text.
        int answerCount = poll.answers.size();
        // display text based on the rules for how many answers users can choose
        Resources res = getContext().getResources();
        String text = "";
        // At most one answer leaves the rule text untouched. With 4 answers, min 2 and max 2 gives
        // "choose 2". Min 1 and max 5 hides the rule, and min 1 and max 3 gives "up to 3". Min 2
        // and max 6 gives a range of 2 to 4, because max is capped at the answer count.
        if (maxAnswers > 1) {
            ruleText.setVisibility(View.VISIBLE);
            if (minAnswers == maxAnswers) {
                text = String.format(res.getString(R.string.poll_choose_number_of_answers), minAnswers);
            } else if (minAnswers == 1 && maxAnswers >= answerCount) {
                ruleText.setVisibility(View.GONE);
            } else if (minAnswers == 1 && maxAnswers < answerCount) {
                text = res.getString(R.string.poll_choose_up_to_answers, maxAnswers);
            } else {
                text = res.getString(R.string.poll_choose_range_answers, minAnswers, Math.min(maxAnswers, answerCount));
            }
            // In the hidden branch this still sets the empty string.
            ruleText.setText(text);
        }
        // With minAnswers 0, submit keeps its current state. Otherwise it stays disabled until
        // setSubmitEnabled(true) is called.
        if (minAnswers != 0) { // if it's not a zero-answer poll, the minimum answer choices are mandatory
            submitButton.setEnabled(false);
        }
        // maxAnswers is passed on so the list can limit how many items are picked.
        if (choiceList != null) {
            choiceList.setItems(items, maxAnswers);
        }
    }

    public void showThankYou(PollQuestionResponse poll) {
        Resources res = getContext().getResources();

        answersContainer.setVisibility(View.GONE);
        resultsContainer.setVisibility(View.VISIBLE);
        // The results list inside the results container is hidden, leaving only the thank-you
        // title and note.
        resultsList.setVisibility(View.GONE);

        questionText.setText(res.getString(R.string.thank_you_title));
        thankYouText.setVisibility(View.VISIBLE);
        // poll.rules must be non-null. A custom note is shown as plain text, while the default
        // string is parsed as HTML.
        if (StringUtils.isNotBlank(poll.rules.thankYouNote)) {
            thankYouText.setText(poll.rules.thankYouNote);
        } else {
            thankYouText.setText(Html.fromHtml(res.getString(R.string.thank_you_note)));
        }
    }

    public void showResults(PollResultsViewModel result) {
        answersContainer.setVisibility(View.GONE);
        resultsContainer.setVisibility(View.VISIBLE);
        // display the poll results in the list
        PollResultsAdapter adapter = new PollResultsAdapter(getContext(), result);
        resultsList.setAdapter(adapter);
    }

    public void setSubmitEnabled(boolean enabled){
        submitButton.setEnabled(enabled);
    }
}
