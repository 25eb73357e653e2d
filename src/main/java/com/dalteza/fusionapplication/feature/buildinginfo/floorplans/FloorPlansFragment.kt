/*
 * Shows a building's floor plan images, fetched through FloorPlansViewModel, whose Resource states
 * drive a loading indicator, a single-plan label or a selection field of plan names. Each chosen
 * plan URL goes to setFloorPlanImage. That method builds a fresh TouchImageView sized to the
 * container and loads the image into it with Picasso, turning touch handling on only once loading
 * succeeds. The URL being loaded is kept in pendingFloorPlanUrl, so a load cancelled in onStop is
 * started again in onStart. The view model is created in onCreate so that it exists before
 * onViewCreated starts the fetch.
 */
package com.dalteza.fusionapplication.feature.buildinginfo.floorplans

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.customview.TipBarView
import com.dalteza.fusionapplication.customview.TouchImageView
import com.dalteza.fusionapplication.customview.formfields.QuantityPriceOption
import com.dalteza.fusionapplication.data.repository.ResourceRepository
import com.dalteza.fusionapplication.utility.AppUtils
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import app.ui.binding.FragmentFloorPlansBinding
import model.FloorPlan
import app.network.Resource
import timber.log.Timber

class FloorPlansFragment : CbreFragment(R.layout.fragment_floor_plans) {
    lateinit var viewModel: FloorPlansViewModel
    private val binding by viewBinding(FragmentFloorPlansBinding::bind)

    lateinit var touchImageView: TouchImageView
    /**
     * Assigned only when more than one plan arrives; the selection listener indexes into it by the
     * chosen position.
     */
    private lateinit var floorPlans: List<FloorPlan>

    // size given to the image view; taken from the container once it has
    // been laid out, 300x300 until then.
    private var imageViewWidth = 300
    private var imageViewHeight = 300

    // url of the plan image still loading, reloaded in onStart if a stop cancelled it.
    private var pendingFloorPlanUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory hands the view model a new ResourceRepository, and ViewModelProvider keeps
        // returning the same instance for this fragment.
        viewModel = ViewModelProvider(
            this,
            FloorPlansViewModelFactory(ResourceRepository())
        )[FloorPlansViewModel::class.java]

        viewModel.floorPlansState().observe(this) { state -> handleState(state) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            loadingIndicator.indeterminateDrawable.setColorFilter(
                PorterDuffColorFilter(
                    cbreConfig.theme().accentColor,
                    PorterDuff.Mode.SRC_ATOP
                )
            )
            // post runs after the container has been laid out, so width and height are its real
            // size rather than zero; a plan loaded before then still gets 300x300.
            imageViewContainer.post {
                imageViewWidth = imageViewContainer.width
                imageViewHeight = imageViewContainer.height
            }

            binding.selectionField.fragmentManager = parentFragmentManager
            binding.selectionField.hideQuantityAndPriceControls = true
            binding.selectionField.setListener {
                // reload the floor plan image with the newly selected option
                setFloorPlanImage(floorPlans[it].url)
            }

            tipBarView.bind(TipBarView.Tip.FloorPlanTip)
        }

        AppUtils.runWithContext(context) { viewModel.fetchFloorPlans() }
    }


    override fun onStart() {
        super.onStart()
        // pendingFloorPlanUrl is cleared only in the Picasso callbacks, so a URL still here means
        // the load never finished and is started again.
        pendingFloorPlanUrl?.let { setFloorPlanImage(it) }
    }

    override fun onStop() {
        // touchImageView is created only by the first setFloorPlanImage call, so a stop before any
        // plan was shown has nothing to cancel.
        if (this::touchImageView.isInitialized) {
            Picasso.get().cancelRequest(touchImageView)
        }
        super.onStop()
    }

    private fun handleState(state: Resource<List<FloorPlan>>) {
        when (state) {
            is Resource.Success -> handleData(state.data)
            is Resource.Loading -> binding.loadingIndicator.visibility = View.VISIBLE
            is Resource.Error -> handleError(state.error)
        }
    }

    private fun handleData(floorPlans: List<FloorPlan>) {
        with(binding) {
            loadingIndicator.visibility = View.GONE
            // Zero plans hide both the selection field and the label; one plan shows its name in
            // the label; three plans show a selection field with three options.
            selectionContainer.visibility = if (floorPlans.size > 1) View.VISIBLE else View.GONE
            singleFloorLabel.visibility = if (floorPlans.size == 1) View.VISIBLE else View.GONE
            when {
                floorPlans.size == 1 -> {
                    binding.singleFloorLabel.text = floorPlans.first().name
                    setFloorPlanImage(floorPlans.first().url)
                }
                floorPlans.size > 1 -> {
                    this@FloorPlansFragment.floorPlans = floorPlans
                    binding.selectionField.options = floorPlans.map { QuantityPriceOption(it.name) }
                    binding.selectionField.selectOption(0)
                }
            }
        }
    }

    private fun handleError(error: Throwable?) {
        binding.loadingIndicator.visibility = View.GONE
        Timber.e(error)
    }

    private fun setFloorPlanImage(url: String) {
        pendingFloorPlanUrl = url
        binding.loadingIndicator.visibility = View.VISIBLE
        // Each call replaces the previous image view, so the container only ever holds one and any
        // earlier zoom or pan state is dropped.
        binding.imageViewContainer.removeAllViews()
        // TouchImageView provides user interaction
        touchImageView = TouchImageView(requireContext())
        binding.imageViewContainer.addView(touchImageView)

        // addView has already supplied layout params, so they can be resized here to the container
        // size measured in onViewCreated.
        touchImageView!!.layoutParams.height = imageViewHeight
        touchImageView!!.layoutParams.width = imageViewWidth
        touchImageView!!.scaleType = ImageView.ScaleType.CENTER_INSIDE

        // no touch handling until the image has loaded.
        touchImageView!!.setOnTouchListener(null)
        Picasso.get()
            .load(url)
            .into(touchImageView, object : Callback {
                override fun onSuccess() {
                    pendingFloorPlanUrl = null
                    binding.loadingIndicator.visibility = View.GONE
                    // Touches are forwarded to the view's own onTouch handler, enabling
                    // interaction now that the image is present.
                    touchImageView.setOnTouchListener { view, event ->
                        touchImageView.onTouch(view, event)
                    }
                }

                // A failed load also clears the pending URL, so onStart will not retry it; the
                // failure is only logged.
                override fun onError(e: Exception?) {
                    pendingFloorPlanUrl = null
                    binding.loadingIndicator.visibility = View.GONE
                    Timber.e(e)
                }
            })

    }

    companion object {
        @JvmStatic
        fun newInstance(): FloorPlansFragment = FloorPlansFragment()
    }
}
