/*
 * Shows the building's event list in a recycler view, or opens one event's details straight away
 * when an event id is passed in. The fragment builds an EventsInteractor and an EventsPresenter in
 * onCreate and attaches itself as the presenter's view between onViewCreated or onResume and
 * onDestroyView. The presenter calls back into presentEventList, showLoading, hideLoading and
 * presentEventDetails. A parent EventMainFragment passes category filter choices in through
 * onEventCategorySelected. An activity-scoped CancellationObservable reports booking
 * cancellations, and the fragment patches its cached list when one arrives.
 */
package com.dalteza.fusionapplication.feature.events.events

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.common.consts.AppConsts
import com.dalteza.fusionapplication.customview.SpacingItemDecoration
import com.dalteza.fusionapplication.data.repository.EventRepository
import app.ui.binding.FragmentEventsBinding
import com.dalteza.fusionapplication.feature.events.details.EventDetailsFragment
import com.dalteza.fusionapplication.feature.events.main.EventMainFragment
import com.dalteza.fusionapplication.feature.events.utils.CancellationObservable
import com.dalteza.fusionapplication.utility.AppUtils
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import app.format.setAdapterItems
import events.viewmodel.EventViewModel

class EventsFragment : CbreFragment(R.layout.fragment_events),
    EventsPresenter.EventsView,
    EventMainFragment.EventCategoryListener {

    private val binding: FragmentEventsBinding by viewBinding(FragmentEventsBinding::bind)

    private var eventId: String? = null
    private var category: String? = null
    private var bundle: Bundle? = null

    private var eventsPresenter: EventsPresenter? = null

    /**
     * Last list delivered by the presenter, kept so the cancellation handler can patch sessions
     * and show the list again without reloading.
     */
    private var eventList: List<EventViewModel> = ArrayList<EventViewModel>()
    private lateinit var cancellationObservable: CancellationObservable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bundle = arguments
        if (bundle != null) {
            eventId = bundle?.getString("EventId")
            category = bundle?.getString(AppConsts.BUNDLE_ARGUMENT_KEYS.CATEGORY_KEY.key)
            // EventId is removed from the arguments bundle itself, so a later onCreate reading
            // these same arguments does not open the details screen again.
            bundle?.remove("EventId")
        }
        val interactor = EventsInteractor(EventRepository())
        val presenter = EventsPresenter(interactor, cbreConfig.buildingData, resourceWrapper)
        eventsPresenter = presenter
        // The interactor and presenter reference each other, so the interactor only gets its
        // presenter once both exist.
        interactor.setPresenter(presenter)
        (parentFragment as? EventMainFragment)?.setEventCategorySelectedListener(this)
        // Scoping the ViewModel to the activity lets other screens in the same activity post
        // cancellations that this fragment receives.
        activity?.let { activity ->
            cancellationObservable =
                ViewModelProvider(activity).get(CancellationObservable::class.java)
        }
        observeOnCancellation()
    }

    override fun onEventCategorySelected(category: String?) {
        eventsPresenter?.filterByCategory(category)
    }

    private fun observeOnCancellation() {
        // Sessions are changed in place, so the same event objects are shown again after an empty
        // list is set. For example, a cancellation with eventID "12" and sessionId "3" unselects
        // session "3" of event "12" and sets its status to "0".
        cancellationObservable.cancellationData.observe(this, Observer {
            setAdapterItems(binding.eventRecyclerView, emptyList<EventViewModel>())
            // Reset the cancelled session so the list shows it as no longer booked
            for (event in this.eventList) {
                if (event.itemId == it?.eventID) {
                    val list = event.sessionList
                    if (list != null) {
                        for (session in list) {
                            if (session.sessionId == it?.sessionId) {
                                session.setSelected(false)
                                session.setStatus("0")
                            }
                        }
                    }
                }
            }
            // A non-empty eventId limits the list to the event whose itemId matches.
            if (!eventId.isNullOrEmpty()) {
                val filteredList: List<EventViewModel> = this.eventList.filter { it.itemId == eventId }
                setAdapterItems(binding.eventRecyclerView, filteredList)
            } else {
                setAdapterItems(binding.eventRecyclerView, eventList)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        eventsPresenter?.setView(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        eventsPresenter?.setView(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        eventsPresenter?.setView(this)
        binding.eventRecyclerView.addItemDecoration(SpacingItemDecoration())

        // The field is cleared before the details screen opens, so this path runs only once. The
        // return skips loading the list.
        if (eventId != null) {
            val eventId = eventId
            this.eventId = null
            // Posting to the view delays opening the details until the current view setup has
            // finished.
            view.post {
                val fragment = EventDetailsFragment.newInstance(eventId!!)
                fragment.display(requireActivity())
            }
            return
        }
        // The list loads with the category from the arguments, and only after the network check
        // passes.
        AppUtils.checkNetwork(context) { eventsPresenter?.loadEvents(category, null) }
    }

    override fun clearDataInView() {
        binding.eventRecyclerView.adapter = null
    }

    override fun presentEventDetails(details: String?) {
        details?.let {
            val fragment = EventDetailsFragment.newInstance(it)
            fragment.display(requireActivity())
        }
    }

    override fun presentEventList(eventViewModels: List<EventViewModel>) {
        // The binding needs a view, so results that arrive after onDestroyView are dropped.
        if (view == null) {
            return
        }
        eventList = eventViewModels
        setAdapterItems(binding.eventRecyclerView, eventViewModels)
    }

    override fun hideLoading() {
        binding.eventsProgress.appProgressBar.visibility = View.GONE
    }

    override fun showLoading() {
        binding.eventsProgress.appProgressBar.visibility = View.VISIBLE
    }

    companion object {

        /**
         * Either value may be null. bundleOf stores the nulls, and onCreate and onViewCreated then
         * read them as absent.
         */
        fun create(eventId: String?, category: String?): EventsFragment {
            val bundle = bundleOf(
                "EventId" to eventId,
                AppConsts.BUNDLE_ARGUMENT_KEYS.CATEGORY_KEY.key to category
            )
            val fragment = EventsFragment()
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
