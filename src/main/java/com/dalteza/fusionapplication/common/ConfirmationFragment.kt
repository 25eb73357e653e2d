package com.dalteza.fusionapplication.common

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.CbreFragment
import app.ui.binding.FragmentCommonSuccessBinding
import com.dalteza.fusionapplication.utility.FragmentUtil
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import app.format.fromHtml
import app.format.hasText
import app.format.setTextOrGone

/**
 * Simple confirmation screen built from a [ConfirmationScreenModel].
 */
open class ConfirmationFragment : CbreFragment(R.layout.fragment_common_success), BackPressListener {

    /**
     * Java callers can use this as a static call. It builds the same fragment as create.
     */
    companion object {
        @JvmStatic
        fun newInstance(model: ConfirmationScreenModel): ConfirmationFragment {
            return create(model)
        }

        /**
         * Create a [ConfirmationFragment] from a [ConfirmationScreenModel]
         *
         * @param model model to populate the screen.
         *
         * @return [ConfirmationFragment]
         */
        fun create(model: ConfirmationScreenModel): ConfirmationFragment {
            return ConfirmationFragment().apply {
                // The model goes in the arguments, which survive recreation. The key must match
                // the one read in onCreate.
                arguments = bundleOf("model" to model)
            }
        }
    }

    private val binding by viewBinding(FragmentCommonSuccessBinding::bind)

    lateinit var model: ConfirmationScreenModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no "model" argument, model stays uninitialised and onViewCreated throws on its
        // first access.
        arguments?.getParcelable<ConfirmationScreenModel>("model")?.let {
            this.model = it
        }
    }

    /**
     * This runs on every resume and assumes the host is MainActivity; any other activity throws
     * ClassCastException.
     */
    override fun onResume() {
        super.onResume()
        (requireActivity() as MainActivity).setBottomNavigationVisibility(View.GONE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(requireContext().getColor(R.color.white))

        cbreToolbar.setTitle(model.toolbarTitle)

        with(binding) {
            confirmationImage.setImageDrawable(ContextCompat.getDrawable(requireContext(), model.imageRes))
            confirmationTitle.setTextOrGone(model.title)
            confirmationSubtitle.apply {
                // The subtitle is hidden rather than shown empty. fromHtml runs only when there is
                // text.
                visibility = if (model.subtitle.hasText()) View.VISIBLE else View.GONE
                if (model.subtitle.hasText()) {
                    text = model.subtitle?.fromHtml(requireContext().getColor(model.subtitleColor))
                }
            }
            confirmationPrompt.setTextOrGone(model.prompt)
            ctaBtn.apply {
                text = model.ctaText
                visibility = if (model.ctaText.isNullOrBlank()) View.GONE else View.VISIBLE
            }
            dismissBtn.apply {
                text = model.dismissText
                visibility = if (model.dismissText.isNullOrBlank()) View.GONE else View.VISIBLE
            }
        }
        cbreToolbar.setOnBackClickListener { onBackPress() }
        binding.ctaBtn.setOnClickListener { onCtaPress() }
        binding.dismissBtn.setOnClickListener { onDismissPress() }
    }

    /**
     * The back listener is registered only from start to stop, so events never reach a stopped
     * fragment.
     */
    override fun onStart() {
        super.onStart()
        (requireActivity() as MainActivity).setListener(this)
    }

    override fun onStop() {
        super.onStop()
        (requireActivity() as MainActivity).setListener(null)
    }

    open fun onCtaPress() {
        // The CTA selects the last tab. Dismiss and back select the first.
        handleBackPress(lastTab = true)
    }

    open fun onDismissPress() {
        handleBackPress()
    }

    override fun onEvent(event: Int) {
        when (event) {
            // Event 1 is treated like the toolbar back button. Other values are ignored.
            1 -> onBackPress()
        }
    }

    open fun onBackPress() {
        handleBackPress()
    }

    /**
     * Pops back to the [TabSelectable] fragment and selects one of its tabs.
     *
     * @param lastTab if true selects the last tab, otherwise the first tab.
     */
    protected fun handleBackPress(lastTab: Boolean = false) {
        // The pop runs first so the TabSelectable fragment is back in the manager before it is
        // looked up below; the pop detaches this fragment, so the manager is taken before it.
        val manager = requireActivity().supportFragmentManager
        FragmentUtil.popToFragment(TabSelectable::class.java, this)
        with(manager) {
            executePendingTransactions()
            // If several fragments match, only the first gets a tab. If none matches, no tab is
            // selected.
            val tabSelectable = fragments.firstOrNull { it is TabSelectable } as? TabSelectable
            tabSelectable?.let {
                if (lastTab) it.selectLastTab() else it.selectFirstTab()
            }
        }
    }
}
