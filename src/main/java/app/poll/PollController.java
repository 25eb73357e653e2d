/*
 * Drives a poll on screen: a banner announcing the question, a bottom sheet where answers are
 * picked and then results or a thank-you are shown, and an optional satisfaction survey. It is
 * both the view for PollPresenter and the sheet's listener, so user actions go to the presenter
 * and the presenter answers through the PollView methods. showPoll must run before those
 * callbacks, because it stores the banner and sheet they use and only then starts loading. Poll
 * id, title and the submitted flag persist between calls so analytics can report them.
 */
package app.poll;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.castellana200.castellana200.R;

import com.dalteza.fusionapplication.common.base.UserComponent;
import com.dalteza.fusionapplication.customview.multichoicelist.MultiChoiceItem;
import com.dalteza.fusionapplication.data.model.BuildingDataModel;
import com.dalteza.fusionapplication.data.model.UserModel;
import com.dalteza.fusionapplication.data.model.response.poll.CsatQuestionResponse;
import com.dalteza.fusionapplication.data.model.response.poll.PollQuestionResponse;
import com.dalteza.fusionapplication.data.repository.PollRepository;
import com.dalteza.fusionapplication.feature.csat.CsatFragment;
import com.dalteza.fusionapplication.feature.polls.model.PollResultsViewModel;
import com.dalteza.fusionapplication.feature.polls.view.PollBanner;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.List;

import app.poll.sheet.PollBottomSheet;

public class PollController implements PollPresenter.PollView, PollBottomSheet.PollListener {
    private Context context;
    private PollPresenter presenter;
    private PollBanner banner;
    private PollBottomSheet sheet;
    private List<MultiChoiceItem> choices;
    private int pollId;
    private String pollTitle;
    private boolean submitted;

    public PollController(final Context context, final UserComponent userComponent) {
        if (context != null) {
            this.context = context;
            // Presenter and interactor refer to each other: the interactor is built first, wrapped
            // by the presenter, then given the presenter for its replies. With a null context none
            // of this is created and presenter stays null.
            final PollInteractor interactor = new PollInteractor(userComponent.getApiService(), new PollRepository());
            presenter = new PollPresenter(this, interactor);
            interactor.setPresenter(presenter);
        }
    }

    private void trackDismiss(final DialogInterface dialog) {
        // Runs on every dismissal of the sheet, however it was closed; submitted tells analytics
        // whether answers were sent first.
        PollAnalytics.trackDismiss(context, pollId, pollTitle, submitted);
    }

    private void submitPoll() {
        // Set before submitting, so a dismissal that follows is reported as answered.
        submitted = true;
        presenter.submitAnswers(choices);
        PollAnalytics.trackSubmit(context, pollId, pollTitle);
    }

    private void dismissLater() {
        presenter.remindLater();
    }

    private void onMaybeLaterClicked() {
        AppUtils.checkNetwork(context, this::dismissLater);
    }

    private void onAnswerNowClicked() {
        presenter.answerNow();
    }

    // Opens the bottom sheet fully expanded as soon as it is shown
    private static void expandBottomSheet(final PollBottomSheet bottomSheetDialog, final
    DialogInterface dialogInterface) {
        // design_bottom_sheet is the container Material's bottom sheet dialog wraps its content
        // in; its behavior controls the sheet's state.
        final FrameLayout bottomSheetInternal = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetInternal);
        // With collapsed skipped, dragging the sheet down leaves it expanded or hidden, never
        // half-open.
        bottomSheetBehavior.setSkipCollapsed(true);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public void showPoll(final PollBanner banner, final PollBottomSheet sheet, final BuildingDataModel building, final UserModel resident) {
        this.sheet = sheet;
        this.banner = banner;
        banner.setOnMaybeLaterClickListener(this::onMaybeLaterClicked);
        banner.setOnAnswerNowClickListener(this::onAnswerNowClicked);
        sheet.setListener(this);
        // The listener fires on each show, so the sheet opens expanded every time.
        sheet.setOnShowListener(s -> expandBottomSheet(sheet, s));
        sheet.setOnDismissListener(this::trackDismiss);

        // Loading starts last, after every listener is attached, so presenter callbacks find
        // banner and sheet already set.
        presenter.loadPoll(building, resident);
    }

    @Override
    public void onChoiceChanged() {
        // Sends the list stored by renderQuestion; before that call it is null.
        presenter.updateChoices(choices);
    }

    @Override
    public void showPostError() {
        if (context != null) {
            final String errorMessage = context.getResources().getString(com.castellana200.castellana200.R.string.poll_answers_post_error);
            AppUtils.showToast(context, errorMessage, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void setSheetSubmitEnabled(final boolean submitEnabled) {
        sheet.setSubmitEnabled(submitEnabled);
    }

    @Override
    public void showQuestion(final PollQuestionResponse question) {
        if (question != null) {
            // A new question resets submitted and replaces the id and title used by all later
            // analytics events; a null question leaves the banner as it was.
            pollId = question.id;
            pollTitle = question.title;
            submitted = false;
            banner.setVisibility(View.VISIBLE);
            banner.setPollQuestion(question);
        }
    }

    @Override
    public void renderQuestion(final PollQuestionResponse question, final List<MultiChoiceItem> choices, final int min, final int max) {
        // Kept so onChoiceChanged and submitPoll hand the current choices to the presenter.
        this.choices = choices;
        sheet.bindPoll(question, choices, min, max);
    }

    @Override
    public void onCloseClicked() {
        presenter.closePoll();
    }

    @Override
    public void hideSheet() {
        if (sheet != null) {
            sheet.dismiss();
        }
    }

    @Override
    public void showResults(PollResultsViewModel viewModel) {
        sheet.showResults(viewModel);
    }

    @Override
    public void showCsat(final CsatQuestionResponse csat) {
        // The context must be a FragmentActivity here, otherwise this cast throws
        // ClassCastException.
        final FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
        // The survey opens only when no fragment is on the back stack and a survey was actually
        // returned.
        if (manager != null && manager.getBackStackEntryCount() == 0 && csat != null) {
            CsatFragment.newInstance(csat).show(manager, CsatFragment.class.getSimpleName());
        }
    }

    @Override
    public void bindQuestion(final PollQuestionResponse question) {
        sheet.showThankYou(question);
    }

    @Override
    public void onSubmitClicked() {
        AppUtils.checkNetwork(context, this::submitPoll);
    }

    @Override
    public void showSheet() {
        if (sheet != null) {
            sheet.show();
            // Logged with the id and title from the latest showQuestion.
            PollAnalytics.trackShown(context, pollId, pollTitle);
        }
    }

    @Override
    public void hideBanner() {
        banner.setVisibility(View.GONE);
    }

    @Override
    public void onPollSkipped() {
        // Skipping only hides the banner; the sheet is left alone.
        hideBanner();
        PollAnalytics.trackSkipped(context, pollId, pollTitle);
    }

    @Override
    public void onDismissClicked() {
        presenter.dismissPoll();
    }
}
