/*
 * Shows a bottom-sheet survey that moves through landing, rating and finish steps, driven by
 * LiveData in CsatViewModel. onViewCreated reads a CsatQuestionResponse from the arguments and
 * builds the view model from it. It then routes button clicks to view-model calls and observes
 * step, rating, loading, thank-you text and analytics events to update the views. Rating and
 * comment values flow both ways: the rating bar and comment field push values into the view model,
 * and the rating observer redraws the label, hint, comment area, submit state and result bar. The
 * comment text and rating are kept across recreation in the saved instance state.
 */
package com.dalteza.fusionapplication.feature.csat

import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import app.format.hideKeyboard
import app.format.loadImage
import app.ui.text.TextWatcherAdapter
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.customview.CustomBottomSheet
import com.dalteza.fusionapplication.data.model.response.poll.CsatOption
import com.dalteza.fusionapplication.data.model.response.poll.CsatQuestionResponse
import app.ui.binding.CsatFragmentBinding
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory
import com.dalteza.fusionapplication.utility.analytics.model.EventName
import com.dalteza.fusionapplication.utility.analytics.model.EventParameter
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import kotlin.math.ceil

class CsatFragment : CustomBottomSheet() {

    companion object {
        /**
         * Stores the response under "csat_question_key", which onViewCreated reads back with
         * getSerializable. bundleOf only accepts the response if it is Serializable or another
         * type a Bundle can hold, and throws otherwise.
         */
        fun create(csatQuestionResponse: CsatQuestionResponse): CsatFragment {
            return CsatFragment().apply {
                arguments = bundleOf(
                    "csat_question_key" to csatQuestionResponse
                )
            }
        }

        /**
         * Static entry point for Java callers; it just delegates to create.
         */
        @JvmStatic
        fun newInstance(response: CsatQuestionResponse) = create(response)
    }

    /**
     * Bound to the view inflated in onCreateView, so it is only usable while that view exists.
     */
    private val binding: CsatFragmentBinding by viewBinding(CsatFragmentBinding::bind)

    /**
     * These three are assigned in onViewCreated; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModelFactory: CsatViewModelFactory
    private lateinit var viewModel: CsatViewModel
    private lateinit var bundle: Bundle

    /**
     * On each text change, posts the text to viewModel.comments and refreshes the counter against
     * the resource max length. A null sequence counts as empty. postValue delivers on a later
     * main-thread pass, not immediately.
     */
    private val textChangedListener: TextWatcherAdapter = object : TextWatcherAdapter() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            viewModel.comments.postValue((s ?: "").toString())
            setCsatCharacterCounterLabel(
                (s ?: "").length,
                resourceWrapper.getInteger(R.integer.csat_comments_max_length)
            )
        }
    }

    /**
     * Allow-list for analytics: any other event name emitted by analyticEvent is dropped without
     * tracking.
     */
    private val ANALYTICS_EVENTNAMES = listOf(
        EventName.CSAT_DISPLAYED,
        EventName.CSAT_ANSWER,
        EventName.CSAT_DISMISSED,
        EventName.CSAT_CLOSED,
        EventName.CSAT_COMMENT,
        EventName.CSAT_SUBMITTED
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.csat_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Casting to a non-null type fails with an exception if the arguments or the key are
        // missing, so the fragment must be built through create.
        val input =
            arguments?.getSerializable("csat_question_key") as CsatQuestionResponse
        viewModelFactory = CsatViewModelFactory(input)
        // The provider is scoped to this fragment and returns the existing view model after
        // recreation, so the factory's input is only used the first time.
        viewModel = ViewModelProvider(this, viewModelFactory)[CsatViewModel::class.java]
        binding.titleImageView.loadImage(viewModel.imageUrl, R.drawable.locate_building)
        binding.csatServiceTimeText.text = viewModel.csatName
        binding.csatQuestionLabelText.text = viewModel.questionLabel
        binding.csatQuestionDetailText.text = viewModel.questionDetail
        // Removing first means the shared watcher field ends up registered on this EditText only
        // once.
        binding.commentsEt.removeTextChangedListener(textChangedListener)
        binding.commentsEt.addTextChangedListener(textChangedListener)

        binding.csatStartRatingButton.setOnClickListener {
            viewModel.onStartRatingClicked()
        }
        binding.csatNotNowButton.setOnClickListener {
            viewModel.onNotNowClicked()
        }
        binding.submitButton.setOnClickListener {
            viewModel.onSubmitClicked()
        }
        binding.closeButton.setOnClickListener {
            dismiss()
        }
        binding.csatFinishButton.setOnClickListener {
            dismiss()
        }

        // Observers are registered before the saved rating and comments are restored below, so
        // restored values pass through the same update path.
        initCurrentStepObservable()
        initRatingObservable()
        initThankYouMessageObservable()
        initProgressBarObservable()
        initAnalyticObservable()
        initNotNowButtonObserver()
        initSubmitButtonObserver()
        setEditTextScrollable()
        setRatingBarListener()
        setupBundle()

        // Falls back to 0f when there is no saved state, so a fresh sheet posts 0. For example,
        // after a rotation with 4 stars, 4f is restored to the bar and posted.
        binding.ratingBar.rating = savedInstanceState?.getFloat("csat_rating") ?: 0f
        viewModel.rating.postValue(binding.ratingBar.rating)
        // setText fires the text watcher synchronously, so viewModel.comments and the counter
        // match the restored text. Empty text gives a count of 0.
        binding.commentsEt.setText(savedInstanceState?.getString("csat_comments") ?: "")
    }

    /**
     * Runs for every dismissal path, including the close, finish and not-now buttons.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        viewModel.onDismissed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Written before super so onViewCreated can restore the same values.
        outState.putString("csat_comments", binding.commentsEt.getText().toString())
        outState.putFloat("csat_rating", binding.ratingBar.rating)
        super.onSaveInstanceState(outState)
    }

    private fun initAnalyticObservable() {
        viewModel.analyticEvent.observe(this) { eventName ->
            if (ANALYTICS_EVENTNAMES.contains(eventName))
                sendAnalytics(eventName)
        }
    }

    private fun initCurrentStepObservable() {
        // Each new step runs all three containers through toggleCsatStepVisibility. The container
        // whose id matches the step becomes visible and the others become GONE.
        viewModel.currentStep.observe(this) {
            toggleCsatStepVisibility(binding.landing, it)
            toggleCsatStepVisibility(binding.rating, it)
            toggleCsatStepVisibility(binding.finish, it)
        }
    }

    private fun initNotNowButtonObserver() {
        viewModel.notNowClicked.observe(this) {
            // Only true dismisses; false emissions are ignored.
            if (it)
                dismiss()
        }
    }

    private fun initProgressBarObservable() {
        viewModel.isLoading.observe(this) { isLoading ->
            binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
            if (isLoading) {
                // INVISIBLE rather than GONE keeps the body's layout space while the progress bar
                // is shown.
                binding.csatBody.visibility = View.INVISIBLE
            } else {
                binding.csatBody.visibility = View.VISIBLE
            }
        }
    }

    private fun initRatingObservable() {
        // A rating of 0 disables submit and hides the comment area. For example, 3f enables
        // submit, shows comments, sets the improve hint and copies 3 stars to the result bar.
        viewModel.rating.observe(this) {
            setCsatRatingLabelAttrs(it, viewModel.csatOptions)
            setCsatInvisibleIfNotRated(it)
            setCsatCommentHintText(it)
            binding.submitButton.isEnabled = it > 0f
            binding.ratingResultBar.rating = it
        }
    }

    private fun initSubmitButtonObserver() {
        viewModel.submitClicked.observe(this) {
            if (it) {
                // Only hide the keyboard when it is currently shown
                val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                if (imm?.isAcceptingText == true) {
                    binding.commentsEt.hideKeyboard()
                }
            }
        }
    }

    private fun initThankYouMessageObservable() {
        viewModel.thankYouMessage.observe(this) {
            binding.thankYouMessageText.text = it
        }
    }

    private fun sendAnalytics(name: EventName) {
        if (name == EventName.CSAT_CLOSED)
            // The bundle is shared between events. Only CSAT_CLOSED carries the current submitted
            // flag; every other event has that key removed, so a stale value never leaks into
            // them.
            bundle.putBoolean(
                EventParameter.CSAT_ANSWER_SUBMITTED.key,
                viewModel.isAnswerSubmitted
            )
        else
            bundle.remove(EventParameter.CSAT_ANSWER_SUBMITTED.key)

        AnalyticsTracker.track(
            context,
            name.key,
            EventCategory.CSAT.key,
            viewModel.csatId,
            bundle
        )
    }

    /**
     * Below the limit, the count uses the formatted counter string. At or above it, the count is
     * built as "value / max" with the count in bold. For example, 500 and 500 give "500 / 500",
     * where "/" is at index 4, so the span covers indices 0 to 3. A null value shows 0.
     */
    private fun setCsatCharacterCounterLabel(value: Int?, maxLength: Int) {
        val textView = binding.textCountText
        if (value != null) {
            if (value < maxLength) {
                textView.text = getStringFromResourceWrapper(
                    R.string.csat_comment_counter,
                    "$value",
                    "$maxLength"
                )
            } else {
                val text = "$value / $maxLength"
                val spanValue = text.indexOf("/")

                SpannableStringBuilder(text).apply {
                    setSpan(
                        StyleSpan(Typeface.BOLD),
                        0,
                        spanValue - 1,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }.also {
                    textView.text = it
                }
            }
        } else {
            textView.text = getStringFromResourceWrapper(
                R.string.csat_comment_counter,
                "0",
                "$maxLength"
            )
        }
    }

    /**
     * Compares exact floats. This works because user ratings are rounded up to whole numbers
     * before they arrive. Null, 0 or any other value falls to the generic add-a-comment text.
     */
    private fun setCsatCommentHintText(it: Float?) {
        binding.commentsTextView.text = if (it == 5f || it == 4f)
            getStringFromResourceWrapper(R.string.csat_what_did_you_like)
        else if (it == 3f)
            getStringFromResourceWrapper(R.string.csat_how_could_we_improve)
        else if (it == 2f || it == 1f)
            getStringFromResourceWrapper(R.string.csat_what_went_wrong)
        else
            getStringFromResourceWrapper(R.string.csat_add_a_comment)
    }

    private fun setCsatInvisibleIfNotRated(it: Float?) {
        // Null is treated as 0, so the comment container stays invisible until a positive rating
        // exists.
        if ((it
                ?: 0f) > 0f
        ) binding.commentContainer.visibility = View.VISIBLE
        else binding.commentContainer.visibility = View.INVISIBLE
    }

    /**
     * The rating is truncated to an Int. Values 1 to 5 show the text of the option with that
     * rating, or an empty label if none matches or the list is null. Anything else, such as 0,
     * shows the select-rating prompt. The text color is dark only for ratings above 0, so 0f gives
     * the prompt in light grey.
     */
    private fun setCsatRatingLabelAttrs(rating: Float?, csatOptions: List<CsatOption>?) {
        binding.ratingTitleText.apply {
            rating?.let { ratingValue ->
                val safeRatingNumber = ratingValue.toInt().let {
                    if (it in (1..5)) it
                    else null
                }

                val label = if (safeRatingNumber != null) {
                    csatOptions?.find { it.rating == safeRatingNumber }?.text ?: ""
                } else {
                    resourceWrapper.getString(R.string.csat_select_rating)
                }

                this.text = label

                if (ratingValue > 0f) {
                    this.setTextColor(
                        this.context.getColor(R.color.csat_rating_info_dark_grey)
                    )
                } else {
                    this.setTextColor(
                        this.context.getColor(R.color.csat_rating_info_light_grey)
                    )
                }
            } ?: run {
                this.setTextColor(
                    this.context.getColor(R.color.csat_rating_info_light_grey)
                )
                this.text = getStringFromResourceWrapper(R.string.csat_select_rating)
            }
        }
    }

    // Keeps the parent from intercepting touches so the comment field can scroll
    private fun setEditTextScrollable() {
        binding.commentsEt.apply {
            // Returning false lets the EditText still handle the touch itself. ACTION_UP hands
            // interception back to the parent once the gesture ends.
            setOnTouchListener { v, event ->
                v.parent.requestDisallowInterceptTouchEvent(true)
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
                }
                false
            }
        }
    }

    private fun setRatingBarListener() {
        // Only user changes are handled. Partial stars are rounded up, so 2.5 becomes 3. Setting
        // ratingBar.rating fires this listener again with fromUser false, which is ignored, so
        // there is no loop.
        binding.ratingBar.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
            if (fromUser) {
                val selectedRating = ceil(rating)
                ratingBar.rating = selectedRating
                // setValue updates observers immediately on the main thread, unlike the postValue
                // used elsewhere.
                viewModel.rating.value = selectedRating
            }
        }
    }

    private fun setupBundle() {
        // Starts with the id, the name and the submitted flag as it was at setup time.
        // sendAnalytics later adds or removes the submitted key per event.
        bundle = bundleOf(
            EventParameter.CSAT_ID.key to viewModel.csatId,
            EventParameter.CSAT_NAME.key to viewModel.csatName,
            EventParameter.CSAT_ANSWER_SUBMITTED.key to viewModel.isAnswerSubmitted
        )
    }

    // Shows the view only when its resource id name matches the current step
    private fun toggleCsatStepVisibility(view: View, step: CsatViewModel.CsatStep) {
        // Throws if the view has no id. The id's entry name is matched against the step name
        // ignoring case, so an id named landing matches LANDING.
        val viewName = view.resources.getResourceEntryName(view.id)

        when (step) {
            CsatViewModel.CsatStep.LANDING -> {
                view.visibility =
                    if (viewName.equals(
                            CsatViewModel.CsatStep.LANDING.name,
                            true
                        )
                    ) View.VISIBLE else View.GONE
            }

            CsatViewModel.CsatStep.RATING -> {
                view.visibility =
                    if (viewName.equals(
                            CsatViewModel.CsatStep.RATING.name,
                            true
                        )
                    ) View.VISIBLE else View.GONE
            }

            CsatViewModel.CsatStep.FINISH -> {
                view.visibility =
                    if (viewName.equals(
                            CsatViewModel.CsatStep.FINISH.name,
                            true
                        )
                    ) View.VISIBLE else View.GONE
            }
        }
    }
}
