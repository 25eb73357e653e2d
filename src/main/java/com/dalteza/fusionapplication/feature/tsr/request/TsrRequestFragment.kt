/*
 * Builds and submits a service request form. onViewCreated reads the form data, request type,
 * title and heading from the arguments, then fills the tenant, category, sub-category and charges
 * fields. Field listeners store the current tenant, category and sub-category, and choosing a
 * category refills the sub-category field. On submit, the visible fields are validated; if all
 * pass, the selections, the comment, the charge choice and a Base64 JPEG of the first picked image
 * go to TsrRequestViewModel. The fragment observes the view model's result to show loading, an
 * error, or a confirmation screen after logging the request to analytics.
 */
package com.dalteza.fusionapplication.feature.tsr.request

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.util.Base64
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.ConfirmationFragment
import com.dalteza.fusionapplication.common.ConfirmationScreenModel
import com.dalteza.fusionapplication.customview.formfields.FormFieldValue
import com.dalteza.fusionapplication.customview.formfields.QuantityPriceOption
import com.dalteza.fusionapplication.data.model.response.tsr.Category
import com.dalteza.fusionapplication.data.model.response.tsr.SubCategory
import com.dalteza.fusionapplication.data.model.response.tsr.Tenant
import com.dalteza.fusionapplication.data.model.response.tsr.TsrFormResponse
import app.ui.binding.FragmentTsrRequestBinding
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import app.form.FormField
import app.format.fixBitmapOrientation
import app.format.getStringOrThrow
import app.format.loadBitmap
import app.format.resizeBitmap
import java.io.ByteArrayOutputStream
import app.network.Resource
import timber.log.Timber

@dagger.hilt.android.AndroidEntryPoint(com.dalteza.fusionapplication.common.base.CbreFragment::class) class TsrRequestFragment : Hilt_TsrRequestFragment(R.layout.fragment_tsr_request) {
    /**
     * Form taken from the "tenant" argument; it supplies the tenants, both category lists and the
     * two charge flags.
     */
    private lateinit var tsrForm: TsrFormResponse
    private val binding by viewBinding(FragmentTsrRequestBinding::bind)
    private val viewModel: TsrRequestViewModel by viewModels()
    private lateinit var integration: String
    /**
     * Read from the "category" argument; it chooses between the request and issue category lists
     * and charge flags.
     */
    private var isRequest: Boolean = false
    /**
     * Set only by field listeners and read at submit and in handleData; reading one before its
     * listener has fired throws UninitializedPropertyAccessException.
     */
    private lateinit var selectedCategory: Category
    private lateinit var selectedSubCategory: SubCategory
    private lateinit var selectedTenant: Tenant

    companion object {
        /**
         * Keys must match those read in onViewCreated: the form goes under "tenant", the request
         * flag under "category" and formName under "form". bundleOf throws
         * IllegalArgumentException if TsrFormResponse is not a type a Bundle can hold.
         */
        fun newInstance(
            integration: String,
            tsrForm: TsrFormResponse,
            isRequest: Boolean,
            title: String?,
            formName: String
        ): TsrRequestFragment =
            TsrRequestFragment().apply {
                arguments = bundleOf(
                    "integration" to integration,
                    "tenant" to tsrForm,
                    "category" to isRequest,
                    "title" to title,
                    "form" to formName
                )
            }
    }

    /**
     * Uses only the first picked image: it decodes it, calls resizeBitmap with 1024, fixes
     * orientation, then writes a quality-100 JPEG and Base64-encodes the bytes. With no image, or
     * if decoding returns null, nothing is written and the encoded text is empty; any exception
     * also returns an empty string.
     */
    private fun getImageAsString(): String {
        val imageUri = (binding.imageField.value as? FormFieldValue.ImagesValue)?.uris?.firstOrNull()
        val bitmap = imageUri?.let { uri ->
            loadBitmap(uri, requireContext())
                ?.let { resizeBitmap(it, 1024) }
                ?.let { fixBitmapOrientation(it, requireContext(), uri) }
        }

        return try {
            val byteArrayOutputStream = ByteArrayOutputStream()
            bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
            val byteArray = byteArrayOutputStream.toByteArray()
            Base64.encodeToString(byteArray, Base64.DEFAULT)
        } catch (iae: Exception) {
            ""
        }
    }

    /**
     * Clears loading, then logs the category, the sub-category, whether an image was attached, the
     * request type and whether the first charges option was picked, before showing the view
     * model's confirmation screen.
     */
    private fun handleData(data: ConfirmationScreenModel) {
        hideLoading()
        val selection =
            (binding.chargesField.value as? FormFieldValue.SelectionValue)?.selection?.first
        AnalyticsTracker.trackRequest(
            requireContext(),
            selectedCategory.id,
            selectedSubCategory.id,
            (binding.imageField.value as FormFieldValue.ImagesValue).uris.isNotEmpty(),
            isRequest,
            selection == getStringFromResourceWrapper(R.string.tsr_service_charges1)
        )
        ConfirmationFragment.newInstance(data).display(requireActivity())
    }

    /**
     * A null throwable passes a null message to showError.
     */
    private fun handleFailure(throwable: Throwable?) {
        hideLoading()
        Timber.e(throwable)
        showError(throwable?.localizedMessage)
    }

    private fun handleState(result: Resource<ConfirmationScreenModel>) {
        when (result) {
            is Resource.Error -> handleFailure(result.exception)
            is Resource.Loading -> showLoading()
            is Resource.Success -> handleData(result.data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate with the fragment itself as owner, so it is added once per
        // fragment instance rather than on each view recreation.
        viewModel.result.observe(this, ::handleState)
    }

    /**
     * The new listener captures this list, so its index is looked up in the latest chosen
     * category's sub-categories.
     */
    private fun onCategorySelected(categories: List<SubCategory>) {
        val options = categories.map { QuantityPriceOption(it.name) }
        binding.subCategoryField.options = options
        binding.subCategoryField.isEnabled = true
        binding.subCategoryField.enableInput = true
        binding.subCategoryField.setListener { index ->
            selectedSubCategory = categories[index]
        }
    }

    /**
     * Option order matches categories, so the listener's index picks the category directly; each
     * pick also replaces the sub-category options.
     */
    private fun setupCategories(categories: List<Category>) {
        val options = categories.map { QuantityPriceOption(it.name) }
        binding.categoryField.options = options
        binding.categoryField.hideQuantityAndPriceControls = true
        binding.categoryField.fragmentManager = parentFragmentManager
        binding.categoryField.setListener { index ->
            val category = categories[index]
            selectedCategory = category
            onCategorySelected(category.subCategories)
        }
    }

    private fun setupCharges(isRequest: Boolean) {
        // Charges are only offered when the form does not ignore them ("0") for this request type
        if (isRequest) {
            if (tsrForm.ignoreRequestServiceCharges != "0") return
        } else {
            if (tsrForm.ignoreIssueServiceCharges != "0") return
        }
        // Order matters: validateForm and handleData treat the first option as agreeing to service
        // charges.
        val options = listOf(
            QuantityPriceOption(getStringFromResourceWrapper(R.string.tsr_service_charges1)),
            QuantityPriceOption(getStringFromResourceWrapper(R.string.tsr_service_charges2)),
        )
        binding.chargesField.setOptions(options)
        binding.chargesField.setShowCharges(true)
        binding.chargesField.visibility = View.VISIBLE
        binding.chargesInfo.visibility = View.VISIBLE
    }

    /**
     * The field stays disabled until onCategorySelected enables it.
     */
    private fun setupSubCategories() {
        binding.subCategoryField.enableInput = false
        binding.subCategoryField.fragmentManager = parentFragmentManager
        binding.subCategoryField.hideQuantityAndPriceControls = true
        binding.subCategoryField.isEnabled = false
    }

    /**
     * Each option uses the tenant id's hash as its identifier, and the third argument is true only
     * for the first tenant.
     */
    private fun setupTenants(tenants: List<Tenant>) {
        val options = tenants.mapIndexed { index, tenant ->
            QuantityPriceOption(
                tenant.id.hashCode(),
                tenant.displayName,
                index == 0
            )
        }
        binding.tenantField.hideQuantityAndPriceControls = true
        binding.tenantField.fragmentManager = parentFragmentManager
        binding.tenantField.setListener { index -> selectedTenant = tenants[index] }
        binding.tenantField.options = options
        // With exactly one tenant there is nothing to choose, so the field is locked.
        if (options.size == 1) {
            binding.tenantField.isEnabled = false
            binding.tenantField.enableInput = false
        }
    }

    private fun validateForm() {
        // Only visible fields are checked, so a hidden charges field never blocks submission.
        val invalidFields = listOf(
            binding.categoryField to R.string.tsr_category_error,
            binding.subCategoryField to R.string.tsr_sub_category_error,
            binding.commentsField to R.string.tsr_comment_error,
            binding.chargesField to R.string.tsr_charges_error,
        ).filter { it.first.visibility == View.VISIBLE && (it.first as FormField).isInvalid() }
        // Every failing field shows its own message, and nothing is submitted while any field
        // fails.
        invalidFields.forEach {
            (it.first as FormField).showError(getStringFromResourceWrapper(it.second))
        }
        if (invalidFields.isEmpty()) {
            val selection =
                (binding.chargesField.value as? FormFieldValue.SelectionValue)?.selection?.first
            val comments = binding.commentsField.value as? FormFieldValue.StringValue
            // serviceCharges is true only when the first charges option is selected; with no
            // selection, null compared to the string gives false.
            viewModel.submitRequest(
                integration = integration,
                tenant = selectedTenant,
                categoryId = selectedCategory.id,
                subCategoryId = selectedSubCategory.id,
                comments = comments?.value,
                serviceCharges = selection == getStringFromResourceWrapper(R.string.tsr_service_charges1),
                isRequest = isRequest,
                photo = getImageAsString()
            )
        }
    }

    /**
     * The form must be read from the arguments before the setup calls that use it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(Color.WHITE)
        integration = requireArguments().getStringOrThrow("integration")
        isRequest = requireArguments().getBoolean("category")
        // Kept on the view model so the success screen can reuse it as the toolbar title and in
        // the dismiss text.
        viewModel.title = arguments?.getString("title")
        viewModel.title?.let { cbreToolbar.setTitle(it) }
        val arguments = requireArguments()
        // A missing key and a wrong type raise different exceptions, so the failure says which
        // case occurred.
        if (!arguments.containsKey("tenant")) {
            throw IllegalArgumentException("Bundle has no key tenant")
        }
        tsrForm = arguments.get("tenant") as? TsrFormResponse
            ?: throw IllegalStateException("Wrong type found in Bundle for key tenant")
        binding.formHeading.text = requireArguments().getStringOrThrow("form")
        setupTenants(tsrForm.tenants)
        val categories = if (isRequest) tsrForm.categories.requests else tsrForm.categories.issues
        setupCategories(categories)
        setupSubCategories()
        setupCharges(isRequest)
        binding.imageField.fragmentManager = parentFragmentManager
        binding.submitButton.setOnClickListener { validateForm() }
    }
}
