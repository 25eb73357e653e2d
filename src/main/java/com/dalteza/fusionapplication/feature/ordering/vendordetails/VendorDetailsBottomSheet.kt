/*
 * Shows a vendor's name, location, description, category header, external links and weekly opening
 * hours in a bottom sheet. The vendor arrives serialized in the fragment arguments; onCreate reads
 * it and builds a VendorDetailsPresenter, and onViewCreated fills the fields and asks the
 * presenter for opening hours, which return through presentVendorAvailabilities. The presenter
 * holds this sheet as its view only from onViewCreated or onResume until onPause.
 */
package com.dalteza.fusionapplication.feature.ordering.vendordetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.vendor.availability.AvailabilityItem
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.customview.CustomBottomSheet
import com.dalteza.fusionapplication.data.model.ExternalLinksFieldsModel
import com.dalteza.fusionapplication.data.model.response.ordering.Vendor
import com.dalteza.fusionapplication.feature.ordering.vendordetails.VendorDetailsPresenter.VendorDetailsView
import com.dalteza.fusionapplication.utility.ExternalLinkHelper
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory
import com.dalteza.fusionapplication.utility.analytics.model.EventParameter
import app.ui.binding.VendorDetailsBinding
import app.format.hasText
import app.format.setAdapterItems
import app.format.setTextOrGone
import app.ordering.getServingOptionsText
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

class VendorDetailsBottomSheet : CustomBottomSheet(), VendorDetailsView {
    private val binding: VendorDetailsBinding by viewBinding(VendorDetailsBinding::bind)
    /**
     * Null when the arguments lack vendor_key; onViewCreated then fills nothing and only the close
     * button works.
     */
    private var vendor: Vendor? = null
    private lateinit var presenter: VendorDetailsPresenter
    private fun onExternalLinkPress(externalLink: ExternalLinksFieldsModel) {
        // A tap does nothing without a vendor; otherwise the link is handled with the vendor's
        // name and ID for analytics, and the sheet closes.
        vendor?.let {
            ExternalLinkHelper.handleExternalLink(
                context,
                externalLink,
                EventParameter.VENDOR_NAME.key,
                it.details?.name,
                EventParameter.VENDOR.key,
                EventCategory.FOOD_AND_BEV.key,
                it.details?.vendorID,
                null
            )
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = VendorDetailsPresenter(
            resourceWrapper,
            config.getAppSettings().dateFormats
        )
        vendor = arguments?.getSerializable("vendor_key") as Vendor?
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.bottom_sheet_vendor_details, container, false)
    }

    override fun onPause() {
        super.onPause()
        presenter.setView(null)
    }

    override fun onResume() {
        super.onResume()
        presenter.setView(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attached here as well as in onResume because loadAvailabilities answers synchronously
        // and onViewCreated runs before onResume; without it the first opening hours would go to a
        // null view and be lost.
        presenter.setView(this)
        binding.closeButton.setOnClickListener { dismiss() }
        val vendorDetails = vendor?.details ?: return
        vendorDetails.let { presenter.loadAvailabilities(it) }
        with(binding) {
            name.setTextOrGone(vendorDetails.name)
            location.setTextOrGone(vendorDetails.location)
            deliveryDetails.setTextOrGone(vendorDetails.description)

            locationName.setTextOrGone(vendorDetails.location)
            val availabilityHeader =
                vendorDetails.let {
                    // Only the exact string 1 counts as available; any other value, null included,
                    // does not.
                    val isAvailable = it.isAvailable == "1"
                    var result = it.category
                    val text = it.getServingOptionsText(resourceWrapper)
                    // With category Cafe, serving text Takeaway and available, the header is Cafe
                    // | Takeaway; with no category it is just Takeaway; an unavailable vendor
                    // keeps Cafe, or gets an empty string with no category.
                    if (hasText(result) && hasText(text) && isAvailable) {
                        result += " | $text"
                    } else if (!hasText(result) && hasText(text) && isAvailable) {
                        result = text
                    } else if (!hasText(result)) {
                        result = ""
                    }
                    result
                }
            openingHoursTitle.setTextOrGone(availabilityHeader)
            externalLinks.bindLinks(vendor?.externalLinks,onLinkSelected = ::onExternalLinkPress)
        }
    }

    override fun presentVendorAvailabilities(vendorAvailabilities: List<AvailabilityItem>) {
        // The presenter calls this with one row per weekday.
        binding.openingHours.setAdapterItems(vendorAvailabilities)
    }

    companion object {
        /**
         * Stores the vendor under vendor_key, the key onCreate reads back.
         */
        fun newInstance(vendor: Vendor) =
            VendorDetailsBottomSheet().apply { arguments = bundleOf("vendor_key" to vendor) }
    }
}
