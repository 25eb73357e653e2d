/*
 * Drives the poll. loadPoll asks the interactor, whose callbacks come back to the package-private
 * on... methods, which tell PollView what to show. The loaded poll is kept in poll, and the
 * sheet's rows in choices. answerNow needs a loaded poll, and rows are matched to answers by
 * position. Submitting is guarded twice: updateChoices enables Submit only within the min-max
 * range, and submitAnswers checks the range again before disabling the button and posting.
 */
package app.poll;

import com.dalteza.fusionapplication.customview.multichoicelist.MultiChoiceItem;
import com.dalteza.fusionapplication.data.model.BuildingDataModel;
import com.dalteza.fusionapplication.data.model.UserModel;
import com.dalteza.fusionapplication.data.model.response.poll.CsatQuestionResponse;
import com.dalteza.fusionapplication.data.model.response.poll.PollQuestionResponse;
import com.dalteza.fusionapplication.feature.polls.model.PollResultsViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Poll flow of the home screen: banner, answer sheet, submit (allowed once the number of chosen
 * answers is within the poll's rules), then a thank-you note; or remind later / skip.
 */
public class PollPresenter {

    public interface PollView {
        void showQuestion(PollQuestionResponse question);

        void renderQuestion(PollQuestionResponse question, List<MultiChoiceItem> choices, int min, int max);

        void setSheetSubmitEnabled(boolean submitEnabled);

        void showPostError();

        void hideSheet();

        void showResults(PollResultsViewModel viewModel);

        void showCsat(CsatQuestionResponse csat);

        void bindQuestion(PollQuestionResponse question);

        void showSheet();

        void hideBanner();

        void onPollSkipped();
    }

    private final PollView view;
    private final PollInteractor interactor;
    private PollQuestionResponse poll;
    private List<MultiChoiceItem> choices = new ArrayList<>();

    public PollPresenter(PollView view, PollInteractor interactor) {
        this.view = view;
        this.interactor = interactor;
    }

    /**
     * Without a building or a user, nothing is requested and the banner is hidden.
     */
    public void loadPoll(BuildingDataModel building, UserModel user) {
        if (building == null || user == null) {
            view.hideBanner();
            return;
        }
        interactor.loadPoll(building.buildingID);
    }

    void onPollLoaded(PollQuestionResponse loaded) {
        poll = loaded;
        // A CSAT question is shown whenever the response carries one, even when the poll has no
        // answers and the banner is then hidden.
        if (loaded != null && loaded.csat != null) view.showCsat(loaded.csat);
        if (loaded == null || loaded.answers == null || loaded.answers.isEmpty()) {
            view.hideBanner();
            return;
        }
        view.showQuestion(loaded);
    }

    public void answerNow() {
        if (poll == null) return;
        // A fresh list on each call, one row per answer in the poll's order, which selectedIds
        // relies on.
        choices = new ArrayList<>();
        for (PollQuestionResponse.Answer answer : poll.answers) {
            MultiChoiceItem item = new MultiChoiceItem();
            item.choice = answer.text;
            choices.add(item);
        }
        // The sheet finds its views when it is first shown, so it is shown before it is filled.
        view.showSheet();
        view.renderQuestion(poll, choices, minAnswers(), maxAnswers());
    }

    public void updateChoices(List<MultiChoiceItem> current) {
        int selected = selectedIds(current).size();
        // For example, with min 1 and max 2, one or two chosen rows enable Submit and three
        // disable it.
        view.setSheetSubmitEnabled(selected >= minAnswers() && selected <= maxAnswers());
    }

    public void submitAnswers(List<MultiChoiceItem> current) {
        if (poll == null) return;
        List<Integer> ids = selectedIds(current);
        if (ids.size() < minAnswers() || ids.size() > maxAnswers()) return;
        // Stays disabled while the post is in flight; onPostFailed turns it back on.
        view.setSheetSubmitEnabled(false);
        interactor.submitAnswers(poll.id, ids);
    }

    void onAnswersPosted(PollQuestionResponse result, List<Integer> chosen) {
        view.hideBanner();
        // Results are shown only when the poll's rules ask for them and the response has answers.
        // Otherwise the stored poll is bound to the view again.
        if (poll.rules != null && poll.rules.showResults && result != null && result.answers != null) {
            view.showResults(results(result, chosen));
        } else {
            view.bindQuestion(poll);
        }
    }

    /** Each answer's share of all the votes the backend counted, in percent, and the answers this user chose. */
    private PollResultsViewModel results(PollQuestionResponse result, List<Integer> chosen) {
        PollResultsViewModel results = new PollResultsViewModel();
        int total = 0;
        // For example, votes of 3, 1 and 0 sum to 4, giving 75, 25 and 0 percent. With no votes at
        // all, each share is 0 rather than a division by zero.
        for (PollQuestionResponse.Answer answer : result.answers) total += answer.votes;
        for (PollQuestionResponse.Answer answer : result.answers) {
            results.ids.add(answer.id);
            results.labels.add(answer.text);
            results.percentages.add(total > 0 ? answer.votes * 100f / total : 0f);
        }
        // chosen holds the answer ids that selectedIds produced for this submit.
        results.selectedAnswerIds.addAll(chosen);
        return results;
    }

    void onPostFailed() {
        // Re-enables Submit so the user can try again.
        view.setSheetSubmitEnabled(true);
        view.showPostError();
    }

    public void remindLater() {
        if (poll != null) interactor.remindLater(poll.id);
    }

    void onPollPostponed() {
        view.hideBanner();
    }

    public void dismissPoll() {
        if (poll != null) interactor.dismissPoll(poll.id);
    }

    void onPollDismissed() {
        view.hideSheet();
        // Hides the sheet before telling the view the poll was skipped.
        view.onPollSkipped();
    }

    public void closePoll() {
        view.hideSheet();
    }

    private int minAnswers() {
        // Without rules, at least one answer is needed. A minAnswers from the rules is used as it
        // is, 0 included.
        return poll != null && poll.rules != null ? poll.rules.minAnswers : 1;
    }

    private int maxAnswers() {
        // A max of 0 or less, or no rules, allows one answer at most. So without rules exactly one
        // answer must be chosen.
        return poll != null && poll.rules != null && poll.rules.maxAnswers > 0 ? poll.rules.maxAnswers : 1;
    }

    /** The ids of the chosen answers; the choices follow the order of the poll's answers. */
    private List<Integer> selectedIds(List<MultiChoiceItem> items) {
        List<Integer> ids = new ArrayList<>();
        if (items != null && poll != null && poll.answers != null) {
            // Row i maps to answer i, and the loop stops at the shorter list. For example, rows 0
            // and 2 selected over answers with ids 11, 12 and 13 give [11, 13].
            for (int i = 0; i < items.size() && i < poll.answers.size(); i++) {
                if (items.get(i).selected) ids.add(poll.answers.get(i).id);
            }
        }
        return ids;
    }
}
