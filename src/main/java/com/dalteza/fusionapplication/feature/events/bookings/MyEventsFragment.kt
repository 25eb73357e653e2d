/*
 * Shows the user's event bookings using a presenter–interactor split, with this fragment acting as
 * MyEventsPresenter.View. onCreate builds the interactor on an EventRepository, builds the
 * presenter on that interactor, and then hands the presenter back to the interactor. The view is
 * attached in onViewCreated and onResume and detached in onDestroyView. Presenter callbacks drive
 * the list, the loading indicator, toasts, navigation to booking details and the cancellation
 * flow. In that flow, confirming the dialog calls presenter.cancelBooking. The outcome comes back
 * through the confirmation screen and through an activity-scoped CancellationObservable that other
 * fragments of the same activity can share.
 */
package com.dalteza.fusionapplication.feature.events.bookings

import android.os.Bundle
import android.text.SpannableString
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.CbreModalDialog
import com.dalteza.fusionapplication.common.ConfirmationFragment
import com.dalteza.fusionapplication.common.ConfirmationScreenModel
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.customview.SpacingItemDecoration
import com.dalteza.fusionapplication.data.model.response.events.EventCancellationResponse
import com.dalteza.fusionapplication.data.repository.EventRepository
import app.ui.binding.FragmentEventsMybookingsListBinding
import com.dalteza.fusionapplication.feature.events.details.EventDetailsFragment
import com.dalteza.fusionapplication.feature.events.utils.CancellationObservable
import com.dalteza.fusionapplication.utility.AppUtils
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import app.mybookings.MyBookingAdapterItem
import app.format.HtmlUtils
import app.format.setAdapterItems

class MyEventsFragment : CbreFragment(R.layout.fragment_events_mybookings_list), MyEventsPresenter.View {

    private val binding by viewBinding(FragmentEventsMybookingsListBinding::bind)
    /**
     * Created lazily on its first use, which is when onCreate builds the interactor.
     */
    private val eventsRepository: EventRepository by lazy { EventRepository() }
    /**
     * Holds the last non-empty list passed to the adapter.
     */
    private var myEventsAdapterItem: List<MyBookingAdapterItem>? = null
    private lateinit var presenter: MyEventsPresenter
    /**
     * Assigned only when onCreate finds an attached activity. Obtained from the activity's
     * ViewModelProvider, so every fragment in that activity gets the same instance.
     */
    private lateinit var cancellationObservable: CancellationObservable
    private lateinit var interactor: MyEventsInteractor

    // region Overrides
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter needs the interactor when it is built, and the interactor learns of the
        // presenter afterwards through setPresenter, so these three steps must stay in this order.
        interactor = MyEventsInteractor(eventsRepository)
        presenter = MyEventsPresenter(interactor, cbreConfig.buildingData)
        interactor.setPresenter(presenter)
        activity?.let {
            cancellationObservable = ViewModelProvider(it).get(CancellationObservable::class.java)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching stops presenter callbacks from reaching a binding whose view is gone.
        presenter.attachView(null)
    }

    override fun onResume() {
        super.onResume()
        // Re-attaching here covers a return to this fragment after the view was attached in
        // onViewCreated.
        presenter.attachView(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)

        val recyclerView = binding.eventMyBookingsList
        recyclerView.addItemDecoration(
            SpacingItemDecoration()
        )
        // Bookings load only if the network check passes. Otherwise nothing is requested until the
        // view is created again.
        AppUtils.checkNetwork(context) {
            presenter.loadMyBookings()
        }
    }
    // endregion

    // region MyEventsPresenter.View Overrides
    override fun displayEventCancelDetailScreen(eventName: String?, sessionTime: String?) {
        // The confirmation screen needs both values for its detail text. If either is null,
        // nothing is shown.
        if (eventName != null && sessionTime != null) {
            activity?.let {
                ConfirmationFragment.newInstance(
                    ConfirmationScreenModel(
                        R.drawable.ic_event_cancel_cross,
                        getStringFromResourceWrapper(R.string.event_booking),
                        getStringFromResourceWrapper(R.string.event_cancel_detail_text, eventName, sessionTime),
                        getStringFromResourceWrapper(R.string.processing_refund),
                        R.color.red_warning,
                        getStringFromResourceWrapper(R.string.event_cancel_email_notify),
                        getStringFromResourceWrapper(R.string.view_my_events),
                        getStringFromResourceWrapper(R.string.back_to_all_events)
                    )
                ).display(it)
            }
        }
    }

    override fun hideLoading() {
        // Hides the progress bar that showLoading makes visible.
        binding.myEventProgress.appProgressBar.visibility = View.GONE
    }

    override fun notifyCancellationCompleted(response: EventCancellationResponse?) {
        cancellationObservable.publish(response)
    }

    override fun presentMyBookingDetail(
        eventId: String?,
        bookingId: String?,
        bookingTitle: String?,
        bookingPassed: Boolean?
    ) {
        // With no event id, no detail screen is opened. The other values are passed through even
        // when null.
        if (eventId != null) {
            EventDetailsFragment.newInstanceWithBooking(eventId, bookingId, bookingTitle, bookingPassed, fromMyBookings = true).display(activity)
        }
    }

    override fun presentMyBookingsList(myEvents: List<MyBookingAdapterItem>) {
        // A non-empty list with a live view fills the adapter and hides the empty state. An empty
        // list, or a null view, hides the list and shows the empty state instead.
        if (view != null && myEvents.isNotEmpty()) {
            myEventsAdapterItem = myEvents
            binding.eventMyBookingsList.setAdapterItems(myEvents)
            binding.emptyBookingView.visibility = View.GONE
        } else {
            binding.eventMyBookingsList.visibility = View.GONE
            binding.emptyBookingView.visibility = View.VISIBLE
        }
    }

    override fun showCancellationDialog(
        eventTitle: String?,
        bookingId: String?,
        bookingRef: String?,
        sessionTime: String?
    ) {
        // Starts empty and stays empty unless both title and time are present. For example, "Yoga"
        // and "10:00" append the alert subtitle followed by event_title_plus_time formatted with
        // those values and rendered from HTML.
        var message = SpannableString("")
        if (!eventTitle.isNullOrEmpty() && !sessionTime.isNullOrEmpty()) {
            message = HtmlUtils.concat(message, HtmlUtils.concat(
                SpannableString(getStringFromResourceWrapper(R.string.event_cancel_alert_subtitle)),
                HtmlUtils.fromHtml(
                    getStringFromResourceWrapper(
                        R.string.event_title_plus_time,
                        eventTitle,
                        sessionTime
                    )
                )
            ))
        }


        val cancelEvent: CbreModalDialog = CbreModalDialog.newInstance(
            getStringFromResourceWrapper(R.string.event_cancel_alert_title),
            message,
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_event_cancel_alert),
            getStringFromResourceWrapper(R.string.cancel_booking),
            getStringFromResourceWrapper(R.string.event_cancel_alert_keep),
            isDestructive = true,
            object: CbreModalDialog.ModalListener {
                // Only confirming triggers cancellation, and only after the network check passes.
                // The keep option has no handler here.
                override fun onConfirm() {
                    AppUtils.checkNetwork(context) {
                        presenter.cancelBooking(bookingId, bookingRef, sessionTime)
                    }
                }
            }
        )
        // Shown through the parent fragment manager, using the dialog's own tag.
        cancelEvent.show(parentFragmentManager, cancelEvent.tag)
    }

    override fun showErrorToast(message: String?) {
        AppUtils.showToastMessage(context, message)
    }

    override fun showLoading() {
        // Revealed while the presenter works and hidden again by hideLoading.
        binding.myEventProgress.appProgressBar.visibility = View.VISIBLE
    }
    // endregion

    companion object {
        /**
         * Use this factory method to create a new instance of this fragment.
         *
         * @return A new instance of fragment MyEventsFragment.
         */
        fun newInstance() = MyEventsFragment()
    }
}
