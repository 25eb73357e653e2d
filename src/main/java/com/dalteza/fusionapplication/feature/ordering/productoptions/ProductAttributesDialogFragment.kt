/*
 * Shows a product's nutrition attributes in a dialog as a list of label/value rows. A caller
 * builds the fragment with newInstance, which puts the attribute list into the arguments bundle.
 * onViewCreated reads it back and calls initViews, which turns each attribute with a known name
 * into a localized row, adds a divider decoration built from the same row list, and hands the rows
 * to an ItemAdapter. Attributes with a null or unknown name produce no row.
 */
package com.dalteza.fusionapplication.feature.ordering.productoptions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf

import com.dalteza.fusionapplication.common.base.list.ItemAdapter
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.CbreDialogFragment
import com.dalteza.fusionapplication.data.model.response.ordering.ProductAttribute
import app.ui.binding.FragmentProductAttributesBinding
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import app.ordering.AttributeDividerDecoration
import adapter.items.AttributeAdapterItem

import java.util.ArrayList

class ProductAttributesDialogFragment : CbreDialogFragment() {

    companion object {
        fun newInstance(attributes: ArrayList<ProductAttribute>) =
            ProductAttributesDialogFragment().apply {
                // The key "attributes" must match the one read back in onViewCreated.
                arguments = bundleOf(
                    "attributes" to attributes
                )
            }
    }

    private val binding by viewBinding(FragmentProductAttributesBinding::bind)

    private var attributes: ArrayList<ProductAttribute>? = null

    private fun initViews() {
        // Wired before the early return below, so the dialog can be closed even when no attributes
        // were passed.
        binding.closeButton.setOnClickListener {
            dismiss()
        }

        // With no attributes, no decoration and no adapter are set, so the list stays empty.
        val attributes = attributes ?: return
        val attributeItems = ArrayList<AttributeAdapterItem>()
        attributes.forEach { productAttribute ->
            val name = productAttribute.name ?: return@forEach
            // Only these five names produce rows, in the order the attributes arrive. For example,
            // "total_carb" with value 12 gives the carbs label and the grams string formatted with
            // "12". A null value is formatted as "". Calories keep their raw value without the
            // grams format.
            when (name) {
                "total_calories" -> {
                    attributeItems.add(
                        AttributeAdapterItem(
                            name = getStringFromResourceWrapper(R.string.ordering_product_calories),
                            value = productAttribute.value
                        )
                    )
                }
                "total_carb" -> {
                    attributeItems.add(
                        AttributeAdapterItem(
                            name = getStringFromResourceWrapper(R.string.ordering_product_carbs),
                            value = getStringFromResourceWrapper(R.string.ordering_product_grams, "${productAttribute.value ?: ""}")
                        )
                    )
                }
                "total_protein" -> {
                    attributeItems.add(
                        AttributeAdapterItem(
                            name = getStringFromResourceWrapper(R.string.ordering_product_protein),
                            value = getStringFromResourceWrapper(R.string.ordering_product_grams, "${productAttribute.value ?: ""}")
                        )
                    )
                }
                "total_fat" -> {
                    attributeItems.add(
                        AttributeAdapterItem(
                            name = getStringFromResourceWrapper(R.string.ordering_product_fat),
                            value = getStringFromResourceWrapper(R.string.ordering_product_grams, "${productAttribute.value ?: ""}")
                        )
                    )
                }
                "weight" -> {
                    attributeItems.add(
                        AttributeAdapterItem(
                            name = getStringFromResourceWrapper(R.string.ordering_product_weight),
                            value = getStringFromResourceWrapper(R.string.ordering_product_grams, "${productAttribute.value ?: ""}")
                        )
                    )
                }
            }
        }

        // If the drawable can't be loaded, the list is still shown, only without dividers.
        val divider = ContextCompat.getDrawable(requireContext(), R.drawable.list_divider)
        divider?.let {
            // The decoration gets the same list the adapter shows, so its items match the
            // adapter's rows one for one.
            binding.attributesRecyclerView.addItemDecoration(
                AttributeDividerDecoration(
                    items = attributeItems,
                    divider = it
                )
            )
        }

        binding.attributesRecyclerView.adapter = ItemAdapter().apply {
            setItems(attributeItems)
        }
    }

    /** LIFECYCLE */

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_product_attributes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // as? gives null when the argument is missing or not an ArrayList, which sends initViews
        // down its early-return path.
        attributes = arguments?.getSerializable("attributes") as? ArrayList<ProductAttribute>

        // Runs here because the view binding needs the view created by onCreateView.
        initViews()
    }
}
