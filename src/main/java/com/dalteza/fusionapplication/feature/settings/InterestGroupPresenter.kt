/*
 * Presents the settings screen's ledger, floor picker and interest groups, forwarding requests to
 * the interactor and turning its callbacks into view calls. Interest groups become CustomField
 * forms, where each group is either a checkbox list or a single select with a leading None entry.
 * While building them, the presenter records which child ids are selected and keeps a per-group
 * map from option name to id. On save, the form's chosen names are mapped back to ids and compared
 * with the saved set, and they are sent only when the selection changed. A successful update then
 * promotes the pending ids to saved.
 */
package com.dalteza.fusionapplication.feature.settings

import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.BasePresenter
import com.dalteza.fusionapplication.common.base.ResourceWrapper
import com.dalteza.fusionapplication.customview.formfields.FormFieldValue
import com.dalteza.fusionapplication.customview.formfields.QuantityPriceOption
import com.dalteza.fusionapplication.data.model.response.customfields.CustomField
import com.dalteza.fusionapplication.data.model.response.customfields.CustomFieldAttributes
import com.dalteza.fusionapplication.data.model.response.customfields.CustomFieldOption
import com.dalteza.fusionapplication.data.model.response.customfields.CustomFieldOptionSetting
import com.dalteza.fusionapplication.data.model.response.customfields.CustomFieldSettings
import com.dalteza.fusionapplication.data.model.response.customfields.CustomFieldType
import com.dalteza.fusionapplication.data.model.response.settings.Group
import com.dalteza.fusionapplication.data.model.response.winHms.WinHmsLedgerResponse
import floor.Floor

class InterestGroupPresenter(
    private val view: InterestGroupView,
    private val interactor: InterestGroupInteractor,
    private val resourceWrapper: ResourceWrapper
) : BasePresenter(), InterestGroupInteractor.Presenter {

    /**
     * Child ids selected in the last loaded groups or the last successful save; compared with
     * pendingGroupIds to skip saves that change nothing.
     */
    private val savedGroupIds = mutableListOf<String>()
    /**
     * Ids collected from the form by the latest saveInterestGroups call; copied into savedGroupIds
     * only once the interactor reports the update.
     */
    private val pendingGroupIds = mutableListOf<String>()
    /**
     * Keyed by group id (an empty string when the group has none); each entry maps an option's
     * display name to its child id, filled by buildCustomFields and read by saveInterestGroups.
     */
    private val optionIdsByGroup = hashMapOf<String, MutableMap<String, String>>()

    interface InterestGroupView : BasePresenter.BaseView {
        fun handleGetMyLedgerFailure()
        fun handleGetFloorsFailure()
        fun handleGetInterestGroupFailure()
        fun presentMyLedger(data: WinHmsLedgerResponse)
        fun presentFloors(floors: List<QuantityPriceOption>)
        fun showInterestGroups(customFields: List<CustomField>)
        fun showInterestGroupsUpdatedMsg()
    }

    override fun onMyLedgerFailure() {
        view.handleGetMyLedgerFailure()
    }

    override fun onFloorsFailure() {
        view.handleGetFloorsFailure()
    }

    override fun onInterestGroupFailure() {
        view.hideLoading()
        view.handleGetInterestGroupFailure()
    }

    override fun onMyLedgerLoaded(myLedger: WinHmsLedgerResponse) {
        view.presentMyLedger(myLedger)
    }

    override fun onInterestGroupsLoaded(groups: List<Group>) {
        val customFields = buildCustomFields(groups)
        view.showInterestGroups(customFields)
    }

    /**
     * Replaces rather than merges the saved set, so later comparisons match exactly the ids just
     * sent.
     */
    override fun onInterestGroupsUpdated() {
        view.hideLoading()
        savedGroupIds.clear()
        savedGroupIds.addAll(pendingGroupIds)
        view.showInterestGroupsUpdatedMsg()
    }

    override fun onFloorsLoaded(floors: List<Floor>, selectedFloorId: String?) {
        // selectedFloorId is matched as an integer, so a non-numeric string yields null and counts
        // as no defined floor.
        val selectedFloor = selectedFloorId?.let { selectedId ->
            floors.firstOrNull { it.id == selectedId.toIntOrNull() }
        }

        val hasDefinedFloor = selectedFloor != null

        // The first floor is preselected when no valid floor id is given
        val options = floors.mapIndexed { index, floor ->
            val shouldFallbackToFirst = index == 0 && (selectedFloorId.isNullOrBlank() || !hasDefinedFloor)
            // With floors 3, 5, 7 and selectedFloorId "5", only floor 5 is selected; with "9" or
            // null nothing matches, so floor 3 at index 0 is selected and the others come out
            // false.
            val isSelected = when {
                shouldFallbackToFirst -> true
                selectedFloorId == null -> false
                else -> selectedFloorId.toIntOrNull() == floor.id
            }
            QuantityPriceOption(floor.id, floor.name, isSelected)
        }

        view.presentFloors(options)
    }

    fun requestMyLedger() {
        interactor.loadMyLedger()
    }

    fun requestFloors() {
        interactor.loadFloors()
    }

    fun requestFloorLedger(floorId: Int) {
        interactor.loadFloorLedger(floorId)
    }

    fun requestInterestGroups(buildingId: String) {
        interactor.loadInterestGroups(buildingId)
    }

    private fun buildCustomFields(groups: List<Group>): List<CustomField> {
        val customFields = mutableListOf<CustomField>()
        // Rebuilt from the children's isSelected flags below, so a reload resets the baseline used
        // to detect changes on save.
        savedGroupIds.clear()
        val commonSettings = CustomFieldSettings(
            false, null, null, null, null, null, null,
            null, null, null, null, null, false, null, true
        )

        groups.forEachIndexed { index, group ->
            val option = mutableListOf<CustomFieldOption>()
            val children = group.children
            if (children != null) {
                val idByName = mutableMapOf<String, String>()

                // Single-select groups get a leading None option with id "-1"; it is never put in
                // idByName, so choosing None contributes no id on save.
                if (!group.isCheckbox) {
                    // "None" is selected when no child of the group is selected
                    val isNoSelected = children.none { it.isSelected }
                    option.add(
                        CustomFieldOption(
                            resourceWrapper.getString(R.string.none),
                            CustomFieldOptionSetting(
                                null,
                                null,
                                "-1",
                                isNoSelected
                            )
                        )
                    )
                }

                children.forEach { child ->
                    option.add(
                        CustomFieldOption(
                            child.name,
                            CustomFieldOptionSetting(
                                null,
                                null,
                                child.id,
                                child.isSelected
                            )
                        )
                    )
                    if (child.isSelected) {
                        savedGroupIds.add(child.id)
                    }
                    // Names are the lookup key, so two children with the same name keep only the
                    // later id.
                    idByName[child.name] = child.id
                }
                // A group with null children gets no map entry and an empty option list, so
                // nothing from it can be saved.
                optionIdsByGroup[group.id ?: ""] = idByName
            }

            customFields.add(
                CustomField(
                    group.id ?: "",
                    if (group.isCheckbox) CustomFieldType.CHECKBOX else CustomFieldType.SELECT,
                    group.id ?: "",
                    CustomFieldAttributes(
                        option,
                        commonSettings
                    )
                )
            )
        }
        return customFields
    }

    fun saveInterestGroups(groupFields: HashMap<String, FormFieldValue>?) {
        pendingGroupIds.clear()
        // A null or empty map leaves pendingGroupIds empty, which still sends an empty list unless
        // nothing was saved before.
        if (groupFields != null && groupFields.isNotEmpty()) {
            for ((key, value) in groupFields) {
                when (value) {
                    is FormFieldValue.ListValue -> {
                        for (content in value.items) {
                            // Only names found in this group's map become ids; unknown names,
                            // including the None label, are dropped.
                            if (optionIdsByGroup[key]?.containsKey(content.first) == true) {
                                val selectedId = optionIdsByGroup[key]?.get(content.first) ?: ""
                                pendingGroupIds.add(selectedId)
                            }
                        }
                    }
                    is FormFieldValue.SelectionValue -> {
                        if (optionIdsByGroup[key]?.containsKey(value.selection.first) == true) {
                            val selectedId = optionIdsByGroup[key]?.get(value.selection.first) ?: ""
                            pendingGroupIds.add(selectedId)
                        }
                    }
                    else -> { }
                }
            }
        }

        // Mutual containsAll compares the lists as sets, ignoring order and duplicates: saved [a,
        // b] and pending [b, a] match and show the success message without calling the interactor.
        if (savedGroupIds.containsAll(pendingGroupIds) && pendingGroupIds.containsAll(savedGroupIds)) {
            view.showInterestGroupsUpdatedMsg()
        } else {
            view.showLoading()
            // toList hands the interactor a copy, so a later clear of pendingGroupIds cannot alter
            // the list being saved.
            interactor.saveInterestGroups(pendingGroupIds.toList())
        }
    }
}
