/*
 * Holds one CSAT question's display fields and drives the survey through LiveData the screen
 * observes: currentStep, analyticEvent, flags for the not-now and submit buttons, loading, and the
 * thank-you text. onSubmitClicked sends the rating and comment through the poll repository.
 * Success moves to FINISH and sets isAnswerSubmitted. Failure clears the loading and submit flags,
 * so the user stays on RATING and can send again.
 */
package com.dalteza.fusionapplication.feature.csat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.network.ErrorResponse
import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.model.response.poll.CsatOption
import com.dalteza.fusionapplication.data.model.response.poll.CsatQuestionResponse
import com.dalteza.fusionapplication.data.repository.PollRepository
import com.dalteza.fusionapplication.utility.analytics.model.EventName

/**
 * The CSAT survey of one service: landing, then a 1-5 star rating with an optional comment, then a
 * thank-you step once the backend took the answer.
 */
class CsatViewModel(
    private val question: CsatQuestionResponse,
    private val repository: PollRepository = PollRepository()
) : ViewModel() {

    enum class CsatStep { LANDING, RATING, FINISH }

    val csatId: String = question.id.toString()
    val csatName: String? = question.csatName
    val imageUrl: String? = question.imageUrl
    val questionLabel: String? = question.questionLabel
    val questionDetail: String? = question.questionDetail
    val csatOptions: List<CsatOption>? = question.options

    val rating = MutableLiveData<Float>()
    val comments = MutableLiveData<String>()

    private val step = MutableLiveData(CsatStep.LANDING)
    val currentStep: LiveData<CsatStep> = step
    /**
     * Starts as CSAT_DISPLAYED, so the first observer receives that event before any button is
     * tapped.
     */
    private val analyticData = MutableLiveData(EventName.CSAT_DISPLAYED)
    val analyticEvent: LiveData<EventName> = analyticData
    private val notNowData = MutableLiveData(false)
    val notNowClicked: LiveData<Boolean> = notNowData
    private val submitData = MutableLiveData(false)
    val submitClicked: LiveData<Boolean> = submitData
    private val loadingData = MutableLiveData(false)
    val isLoading: LiveData<Boolean> = loadingData
    private val thankYouData = MutableLiveData<String>()
    val thankYouMessage: LiveData<String> = thankYouData

    var isAnswerSubmitted = false
        private set

    fun onStartRatingClicked() {
        step.value = CsatStep.RATING
        analyticData.value = EventName.CSAT_ANSWER
    }

    fun onNotNowClicked() {
        analyticData.value = EventName.CSAT_DISMISSED
        notNowData.value = true
    }

    fun onSubmitClicked() {
        // The float rating is truncated, so 4.5 sends 4. A missing rating, or one below 1 such as
        // 0.5, gives a value outside 1..5 and the tap does nothing.
        val stars = rating.value?.toInt() ?: 0
        if (stars !in 1..5) return
        // A comment of only whitespace is sent as an empty string and does not raise CSAT_COMMENT.
        val comment = comments.value?.trim().orEmpty()
        submitData.value = true
        loadingData.value = true
        repository.submitCsat(csatId, stars, comment, object : ApiCallback2<String> {
            override fun onSuccess(data: String?) {
                loadingData.value = false
                isAnswerSubmitted = true
                // These are two values in a row: an observer active now receives CSAT_COMMENT and
                // then CSAT_SUBMITTED, while one attaching later sees only the last.
                if (comment.isNotEmpty()) analyticData.value = EventName.CSAT_COMMENT
                analyticData.value = EventName.CSAT_SUBMITTED
                // A null or blank reply leaves thankYouMessage without a new value.
                if (!data.isNullOrBlank()) thankYouData.value = data
                step.value = CsatStep.FINISH
            }

            override fun onError(error: ErrorResponse) {
                loadingData.value = false
                submitData.value = false
            }
        })
    }

    fun onDismissed() {
        analyticData.value = EventName.CSAT_CLOSED
    }
}

class CsatViewModelFactory(private val input: CsatQuestionResponse) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = CsatViewModel(input) as T
}
