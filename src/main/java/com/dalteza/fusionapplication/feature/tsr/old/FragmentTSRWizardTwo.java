/*
 * Second step of the tenant request wizard: the user picks a tenant, a category and, when the
 * category has any, a subcategory, then continues to step three. The arguments supply the
 * TSRFormModel and strFrom, which chooses between the model's issue and request category lists
 * (compared ignoring case). Each spinner gets a localized placeholder at position 0 that is
 * inserted into the model's own list, so a spinner position is also the index into that list, and
 * position 0 means nothing chosen. A category selection shows or hides the subcategory row and the
 * continue button, and startWizardThree turns the selected positions into the IDs passed on.
 */
package com.dalteza.fusionapplication.feature.tsr.old;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName;

import app.spinner.TagSpinnerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import theme.ThemeModel;

import listener.ItemSelectedListener;

public class FragmentTSRWizardTwo extends CbreFragment {
    private ThemeModel themeModel;
    private String strFrom;
    private CustomTextView btn_continue;
    private TSRFormModel tsrFormModel;
    /**
     * Package-private views assigned in initControls; the selection listeners and startWizardThree
     * read them.
     */
    Spinner spinner_category, spinner_subcategory, spinner_tenant;
    CustomTextView dummy_subcategory;
    RelativeLayout rlSubCategory;

    private void getDataFromModel() {
        Bundle arguments = requireArguments();
        tsrFormModel = arguments.getParcelable(TSRFormModel.class.getName());
        themeModel = cbreConfig.getThemeModel();
        strFrom = arguments.getString("strFrom");

    }

    private void initControls() {
        View rootView = requireView();
        cbreToolbar.setTitle(getStringFromResourceWrapper(R.string.tenant_request));

        btn_continue = rootView.findViewById(R.id.btn_continue);
        btn_continue.setOnClickListener(v -> startWizardThree());


        //------Tenant Name---------
        RelativeLayout rlTenant = rootView.findViewById(R.id.rlTenant);
        AppUtils.setStrokeColor(rlTenant, themeModel);
        spinner_tenant = rootView.findViewById(R.id.spinner_tenant);
        Drawable drawable_tenant = spinner_tenant.getBackground();
        drawable_tenant.setColorFilter(themeModel.spinnerArrowColor, PorterDuff.Mode.SRC_ATOP);
        List<String> listTenant = new ArrayList<>();
        TSRTenantModel tsrTenantModel = new TSRTenantModel();
        tsrTenantModel.tenantName = getStringFromResourceWrapper(R.string.tsr_select_company);
        // The placeholder is inserted only when the first entry is not already the placeholder, so
        // returning to this screen with the same model does not stack duplicates; an empty list
        // still gets one.
        if (tsrFormModel.listTenant != null) {
            if (tsrFormModel.listTenant.isEmpty() || !Objects.equals(tsrFormModel.listTenant.get(0).tenantName, tsrTenantModel.tenantName)) {
                tsrFormModel.listTenant.add(0, tsrTenantModel);
            }

            for (int i = 0; i < tsrFormModel.listTenant.size(); i++) {
                listTenant.add(tsrFormModel.listTenant.get(i).tenantName);
            }
        }
        // A null tenant list leaves this spinner with no entries at all.
        TagSpinnerAdapter arrayAdapter = new TagSpinnerAdapter(listTenant, themeModel, "tsr");
        spinner_tenant.setAdapter(arrayAdapter);
        // Two entries means the placeholder plus a single real tenant, which is preselected; for
        // example, [placeholder, A] selects A.
        if (listTenant.size() == 2) {
            spinner_tenant.setSelection(1);
        }


        //----------Category----------
        RelativeLayout rlCategory = rootView.findViewById(R.id.rlCategory);
        AppUtils.setStrokeColor(rlCategory, themeModel);
        spinner_category = rootView.findViewById(R.id.spinner_category);
        // Every category selection, including the preselection below, goes through setSubCategory,
        // which controls the subcategory row and the continue button.
        spinner_category.setOnItemSelectedListener(new ItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setSubCategory(position);
            }
        });
        Drawable drawable2 = spinner_category.getBackground();
        drawable2.setColorFilter(themeModel.spinnerArrowColor, PorterDuff.Mode.SRC_ATOP);
        List<String> listCategory = new ArrayList<>();
        TSRCategory category = new TSRCategory();
        category.categoryName = getStringFromResourceWrapper(R.string.tsr_select_category);
        // Any strFrom other than issue or request leaves the category spinner empty.
        if (strFrom.equalsIgnoreCase("issue")) {
            // This guard works the same way as the tenant one: the placeholder is added only if
            // the list is empty or its first name differs.
            if (tsrFormModel.listIssue.isEmpty() || !Objects.equals(tsrFormModel.listIssue.get(0).categoryName, category.categoryName)) {
                tsrFormModel.listIssue.add(0, category);
            }
            for (int i = 0; i < tsrFormModel.listIssue.size(); i++) {
                listCategory.add(tsrFormModel.listIssue.get(i).categoryName);
            }
        } else if (strFrom.equalsIgnoreCase("request")) {
            if (tsrFormModel.listRequest.isEmpty() || !Objects.equals(tsrFormModel.listRequest.get(0).categoryName, category.categoryName)) {
                tsrFormModel.listRequest.add(0, category);
            }
            for (int i = 0; i < tsrFormModel.listRequest.size(); i++) {
                listCategory.add(tsrFormModel.listRequest.get(i).categoryName);
            }
        }
        TagSpinnerAdapter arrayAdapter1 = new TagSpinnerAdapter(listCategory, themeModel, "tsr");
        spinner_category.setAdapter(arrayAdapter1);
        // Same preselection as the tenant spinner when only one real category exists.
        if (listCategory.size() == 2) {
            spinner_category.setSelection(1);

        }

        //-----------subCategory---------
        dummy_subcategory = rootView.findViewById(R.id.dummy_subcategory);
        rlSubCategory=rootView.findViewById(R.id.rlSubCategory);
        AppUtils.setStrokeColor(rlSubCategory, themeModel);
        spinner_subcategory = rootView.findViewById(R.id.spinner_subcategory);
        Drawable drawable = spinner_subcategory.getBackground();
        drawable.setColorFilter(themeModel.spinnerArrowColor, PorterDuff.Mode.SRC_ATOP);
        // A subcategory selection only decides whether continue is shown; the IDs are read when
        // continue is pressed.
        spinner_subcategory.setOnItemSelectedListener(new ItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> view, View item, int position, long arg3) {
                showHideNextButton(position);
            }
        });

    }

    /**
     * The model goes in as a Parcelable under its class name, the key getDataFromModel reads it
     * back with.
     */
    public static FragmentTSRWizardTwo newInstance(TSRFormModel tsrFormModel, String strFrom) {
        FragmentTSRWizardTwo fragment = new FragmentTSRWizardTwo();
        Bundle args = new Bundle();
        args.putString("strFrom", strFrom);
        args.putParcelable(TSRFormModel.class.getName(), tsrFormModel);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_tsr_wizard_two,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getDataFromModel();
        initControls();

        AnalyticsTracker.logScreen(getActivity(), ScreenName.TSR_WIZARD_2.getKey());
    }



    /**
     * position is the category spinner index, and because the placeholder sits at 0 it indexes the
     * issue or request list directly. A category with subcategories shows the subcategory spinner
     * and hides continue until one is picked; a category without them shows continue straight
     * away.
     */
    private void setSubCategory(int position) {
        // The placeholder is selected, so there is nothing to continue with.
        if (position == 0) {
            dummy_subcategory.setVisibility(View.GONE);
            rlSubCategory.setVisibility(View.GONE);
            btn_continue.setVisibility(View.GONE);
        } else if (strFrom.equalsIgnoreCase("issue")) {
            if (tsrFormModel.listIssue.get(position).listSubCategory != null && tsrFormModel.listIssue.get(position).listSubCategory.size() > 0) {
                dummy_subcategory.setVisibility(View.VISIBLE);
                rlSubCategory.setVisibility(View.VISIBLE);
                setSubCategorySpinner(position);
                btn_continue.setVisibility(View.GONE);
            } else {
                dummy_subcategory.setVisibility(View.GONE);
                rlSubCategory.setVisibility(View.GONE);
                btn_continue.setVisibility(View.VISIBLE);
            }
        }
        else if (strFrom.equalsIgnoreCase("request")) {
            if (tsrFormModel.listRequest.get(position).listSubCategory != null && tsrFormModel.listRequest.get(position).listSubCategory.size() > 0) {
                dummy_subcategory.setVisibility(View.VISIBLE);
                rlSubCategory.setVisibility(View.VISIBLE);
                setSubCategorySpinner(position);
                btn_continue.setVisibility(View.GONE);
            } else {
                dummy_subcategory.setVisibility(View.GONE);
                rlSubCategory.setVisibility(View.GONE);
                btn_continue.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only reached when the category's subcategory list is non-empty, so reading element 0 for the
     * placeholder check stays in range; the placeholder is inserted into the model's list like the
     * others.
     */
    private void setSubCategorySpinner(int position) {
        List<String> listSubCategory = new ArrayList<>();
        TSRSubCategory tsrSubCategory = new TSRSubCategory();
        tsrSubCategory.name = getStringFromResourceWrapper(R.string.tsr_select_subcategory);
    if (strFrom.equalsIgnoreCase("issue")) {
        if(!Objects.equals(tsrFormModel.listIssue.get(position).listSubCategory.get(0).name, tsrSubCategory.name)) {
            tsrFormModel.listIssue.get(position).listSubCategory.add(0, tsrSubCategory);
        }
            for (int i = 0; i < tsrFormModel.listIssue.get(position).listSubCategory.size(); i++) {
                listSubCategory.add(tsrFormModel.listIssue.get(position).listSubCategory.get(i).name);
            }
        }
    else if(strFrom.equalsIgnoreCase("request")) {
        if (!Objects.equals(tsrFormModel.listRequest.get(position).listSubCategory.get(0).name, tsrSubCategory.name)) {
            tsrFormModel.listRequest.get(position).listSubCategory.add(0, tsrSubCategory);
        }
        for (int i = 0; i < tsrFormModel.listRequest.get(position).listSubCategory.size(); i++) {
            listSubCategory.add(tsrFormModel.listRequest.get(position).listSubCategory.get(i).name);
        }
    }
        TagSpinnerAdapter arrayAdapter = new TagSpinnerAdapter(listSubCategory, themeModel, "tsr");
        spinner_subcategory.setAdapter(arrayAdapter);
        // Placeholder plus one subcategory: it is preselected, and through the listener this
        // reveals the continue button.
        if (listSubCategory.size() == 2) {
            spinner_subcategory.setSelection(1);
        }
    }

    /**
     * Position 0 is the subcategory placeholder.
     */
    private void showHideNextButton(int position) {
        if (position == 0) {
            btn_continue.setVisibility(View.GONE);
        } else {
            btn_continue.setVisibility(View.VISIBLE);
        }
    }

    private void startWizardThree() {
        // subcategory_id keeps its default "1" when the chosen category has no subcategories; both
        // IDs end up null for an unrecognized strFrom.
        String category_id = null, subcategory_id = "1";
        if (strFrom.equalsIgnoreCase("issue")) {
            // Spinner positions index the model lists directly because the placeholders were
            // inserted into those lists.
            category_id = tsrFormModel.listIssue.get(spinner_category.getSelectedItemPosition()).categoryID;
            if (tsrFormModel.listIssue.get(spinner_category.getSelectedItemPosition()).listSubCategory != null && tsrFormModel.listIssue.get(spinner_category.getSelectedItemPosition()).listSubCategory.size() > 0) {
                subcategory_id = tsrFormModel.listIssue.get(spinner_category.getSelectedItemPosition()).listSubCategory.get(spinner_subcategory.getSelectedItemPosition()).subCategoryID;
            }
        } else if (strFrom.equalsIgnoreCase("request")) {
            category_id = tsrFormModel.listRequest.get(spinner_category.getSelectedItemPosition()).categoryID;
            if (tsrFormModel.listRequest.get(spinner_category.getSelectedItemPosition()).listSubCategory != null && tsrFormModel.listRequest.get(spinner_category.getSelectedItemPosition()).listSubCategory.size() > 0) {
                subcategory_id = tsrFormModel.listRequest.get(spinner_category.getSelectedItemPosition()).listSubCategory.get(spinner_subcategory.getSelectedItemPosition()).subCategoryID;
            }
        } else {
            subcategory_id = null;
        }
        // The tenant is passed as a spinner position, not an ID; it counts the placeholder, so 0
        // means no company was selected.
        FragmentTSRWizardThree.newInstance(strFrom, category_id, subcategory_id, spinner_tenant.getSelectedItemPosition(), tsrFormModel)
                .display(requireActivity());
    }
}
