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

    val csatId: String? = question.id
    val csatName: String? = question.name
    val imageUrl: String? = question.imageUrl
    val questionLabel: String? = question.questionLabel
    val questionDetail: String? = question.questionDetail
    val csatOptions: List<CsatOption>? = question.options

    val rating = MutableLiveData<Float>()
    val comments = MutableLiveData<String>()

    private val step = MutableLiveData(CsatStep.LANDING)
    val currentStep: LiveData<CsatStep> = step
    val analyticEvent: LiveData<EventName> = MutableLiveData(EventName.CSAT_DISPLAYED)
    val notNowClicked: LiveData<Boolean> = MutableLiveData(false)
    val submitClicked: LiveData<Boolean> = MutableLiveData(false)
    val isLoading: LiveData<Boolean> = MutableLiveData(false)
    val thankYouMessage: LiveData<String> = MutableLiveData()

    var isAnswerSubmitted = false
        private set

    fun onStartRatingClicked() {
        step.value = CsatStep.RATING
        (analyticEvent as MutableLiveData).value = EventName.CSAT_ANSWER
    }

    fun onNotNowClicked() {
        (analyticEvent as MutableLiveData).value = EventName.CSAT_DISMISSED
        (notNowClicked as MutableLiveData).value = true
    }

    fun onSubmitClicked() {
        val stars = rating.value?.toInt() ?: 0
        if (stars !in 1..5) return
        val comment = comments.value?.trim().orEmpty()
        (submitClicked as MutableLiveData).value = true
        (isLoading as MutableLiveData).value = true
        repository.submitCsat(csatId, stars, comment, object : ApiCallback2<String> {
            override fun onSuccess(data: String?) {
                isLoading.value = false
                isAnswerSubmitted = true
                if (comment.isNotEmpty()) (analyticEvent as MutableLiveData).value = EventName.CSAT_COMMENT
                (analyticEvent as MutableLiveData).value = EventName.CSAT_SUBMITTED
                (thankYouMessage as MutableLiveData).value = question.thankYouMessage
                step.value = CsatStep.FINISH
            }

            override fun onError(error: ErrorResponse) {
                isLoading.value = false
                (submitClicked as MutableLiveData).value = false
            }
        })
    }

    fun onDismissed() {
        (analyticEvent as MutableLiveData).value = EventName.CSAT_CLOSED
    }
}

class CsatViewModelFactory(private val input: CsatQuestionResponse) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = CsatViewModel(input) as T
}
