/*
 * Turns the presenter's poll requests into repository calls and sends each callback back to the
 * presenter. A loaded poll, or null on error, goes to onPollLoaded. Submit, remind-later and
 * dismiss each report their own success, and all three share onPostFailed on error. setPresenter
 * must be called before any callback runs, because each callback calls the presenter directly.
 */
package app.poll;

import com.dalteza.fusionapplication.data.ApiCallback2;
import com.dalteza.fusionapplication.managers.ApiManager;
import com.dalteza.fusionapplication.data.model.response.poll.PollQuestionResponse;
import com.dalteza.fusionapplication.data.repository.PollRepository;

import java.util.List;

import app.network.ErrorResponse;

/**
 * Loads the open poll of the user's building and posts the user's answers or choices
 * (remind later, skip) through the poll repository; results go back to the presenter.
 */
public class PollInteractor {
    private final PollRepository repository;
    private PollPresenter presenter;

    public PollInteractor(ApiManager apiService, PollRepository repository) {
        this.repository = repository;
    }

    public void setPresenter(PollPresenter presenter) {
        this.presenter = presenter;
    }

    void loadPoll(String buildingId) {
        repository.fetchPoll(buildingId, new ApiCallback2<PollQuestionResponse>() {
            @Override
            public void onSuccess(PollQuestionResponse poll) {
                presenter.onPollLoaded(poll);
            }

            @Override
            public void onError(ErrorResponse error) {
                // A failed load is handled like no poll: the presenter then hides the banner.
                presenter.onPollLoaded(null);
            }
        });
    }

    void submitAnswers(int pollId, List<Integer> answerIds) {
        repository.submitAnswers(pollId, answerIds, new ApiCallback2<PollQuestionResponse>() {
            @Override
            public void onSuccess(PollQuestionResponse poll) {
                // The chosen ids travel with the response so the presenter can mark this user's
                // answers in the results.
                presenter.onAnswersPosted(poll, answerIds);
            }

            @Override
            public void onError(ErrorResponse error) {
                presenter.onPostFailed();
            }
        });
    }

    void remindLater(int pollId) {
        repository.remindLater(pollId, new ApiCallback2<String>() {
            @Override
            public void onSuccess(String value) {
                // The response text is not read; only success matters here.
                presenter.onPollPostponed();
            }

            @Override
            public void onError(ErrorResponse error) {
                // Remind-later and dismiss failures reuse the submit error path, so they also
                // re-enable Submit and show the post error.
                presenter.onPostFailed();
            }
        });
    }

    void dismissPoll(int pollId) {
        repository.dismissPoll(pollId, new ApiCallback2<String>() {
            @Override
            public void onSuccess(String value) {
                // As with remind-later, the returned text is ignored.
                presenter.onPollDismissed();
            }

            @Override
            public void onError(ErrorResponse error) {
                presenter.onPostFailed();
            }
        });
    }
}
