/*
 * Lists every vendor policy from the OrderRepository's Policies as a row of checkboxes, with a
 * select-all checkbox above them that tracks whether all of them are accepted. Ticking a row sets
 * that VendorPolicy's accepted flag and resyncs select-all; ticking select-all sets every flag
 * through Policies and redraws the list. Tapping a row's text opens ActivityTerms in READ mode for
 * that policy. In WRITE mode an accept bar submits all the policies and closes the screen on
 * success; in READ mode, leaving the screen saves the choices through the repository and returns
 * RESULT_OK.
 */
package com.dalteza.fusionapplication.feature.legal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreActivity;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.PolicyCheckboxLayout;
import com.dalteza.fusionapplication.data.ApiCallback2;
import com.dalteza.fusionapplication.data.policy.Policies;
import com.dalteza.fusionapplication.data.policy.VendorPolicy;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName;
import policies.OrderRepository;
import app.network.ErrorResponse;
import theme.ThemeModel;

import java.util.ArrayList;
import java.util.List;

public class MultiTermsActivity extends CbreActivity {

    /**
     * READ saves the choices locally on back; WRITE shows the accept bar that submits them.
     */
    public enum Mode {READ, WRITE}

    private VendorAdapter adapter;

    // to know whether the select all checkbox is clicked by the user (false if set through code)
    private boolean checkboxUserInteraction = true;

    /**
     * The adapter copies references to these VendorPolicy objects, so a row's setAccepted changes
     * the objects held here, which are later submitted or saved.
     */
    private Policies policies;
    private PolicyCheckboxLayout selectAll;
    /**
     * Assigned only in WRITE mode by setupBottomLayout; it stays null in READ mode.
     */
    private ViewGroup progressBar;
    private Mode mode;

    public static Intent createIntent(Context context, Mode mode) {
        return new Intent(context, MultiTermsActivity.class).putExtra("Modifiable_Key", mode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_terms);

        ThemeModel themeModel = cbreConfig.getThemeModel();
        RelativeLayout layRoot = findViewById(R.id.root_layout);
        layRoot.setBackgroundColor(themeModel.backgroundColor);
        AppUtils.setGradientBackground(layRoot, themeModel);

        CbreToolbar toolbar = (CbreToolbar) findViewById(R.id.cbre_toolbar_view);
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        toolbar.setTitle(cbreConfig.getLabels().globalVendorsTitle);
        Drawable rightArrow = getDrawable(R.drawable.right_arrow);
        rightArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        // Runs before policies is loaded, which works because the accept listener reads the
        // policies field only when clicked, after onCreate has set it.
        setupBottomLayout();
        policies = OrderRepository.getInstance().getPolicies();

        RecyclerView mRecyclerView = findViewById(R.id.vendors_list);
        // The adapter constructor reads policies.vendorPolicies, so policies must be loaded before
        // this line.
        mRecyclerView.setAdapter(adapter = new VendorAdapter());

        selectAll = (PolicyCheckboxLayout) findViewById(R.id.select_all_checkbox);

        // The initial state is set before the listener is attached, so it triggers no
        // setAllAccepted call.
        selectAll.setChecked(policies.isAllAccepted());
        selectAll.setPolicyText(getString(R.string.select_all));


        selectAll.setOnPolicyClickListener(new PolicyCheckboxLayout.PolicyClickListener() {
            @Override
            public void onCheckedChange(boolean isChecked) {
                // A user tap applies the new state to every policy and redraws all rows; a change
                // made by updateSelectAllCheckbox only resets the flag. Example: with three of
                // three rows accepted, unticking one row sets the flag to false and unchecks
                // select-all, which skips setAllAccepted so the other two rows stay accepted.
                if (checkboxUserInteraction) {
                    policies.setAllAccepted(isChecked);
                    adapter.notifyDataSetChanged();
                }
                checkboxUserInteraction = true;
            }

            @Override
            public void onPolicyClick() {

            }
        });

        // Analytics tracking
        AnalyticsTracker.trackScreen(this, ScreenName.T_C_VENDOR_LIST.getKey());

    }

    private void setupBottomLayout() {
        // The mode is read here, so onBackPressed depends on onCreate having made this call.
        mode = (Mode) getIntent().getSerializableExtra("Modifiable_Key");

        if (mode == Mode.WRITE) {
            LinearLayout bottomView = (LinearLayout) findViewById(R.id.llBottomView);
            progressBar = findViewById(com.castellana200.castellana200.R.id.progress_bar);

            bottomView.setVisibility(View.VISIBLE);
            CustomTextView acceptBtn = (CustomTextView) findViewById(R.id.tvAccept);
            AppUtils.setBackgroundColor(acceptBtn, getResources().getColor(R.color.btn_agree));
            acceptBtn.setOnClickListener(v -> {
                progressBar.setVisibility(View.VISIBLE);
                // Submits the whole Policies object, with each vendor's current flag, in one
                // request.
                OrderRepository.getInstance().submitPolicies(policies, new ApiCallback2<String>() {
                    @Override
                    public void onError(final ErrorResponse error) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        showShortToast(error.message);
                    }

                    @Override
                    public void onSuccess(final String value) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        // In WRITE mode this only finishes, without saving locally or setting a
                        // result.
                        onBackPressed();
                    }

                });
            });
        }
    }

    /**
     * This will update select all Checkbox
     */
    private void updateSelectAllCheckbox() {
        boolean isSelectAll = policies.isAllAccepted();
        // The checkbox is changed only when its state differs, and the flag is cleared first so
        // that the select-all listener, if setChecked fires it, does not overwrite every row.
        if (selectAll != null && selectAll.isChecked() != isSelectAll) {
            checkboxUserInteraction = false;
            selectAll.setChecked(isSelectAll);
        }
    }

    @Override
    public void onBackPressed() {
        // READ mode stores the edited choices through the repository instead of submitting them,
        // then returns RESULT_OK with an empty Intent.
        if (mode == Mode.READ) {
            OrderRepository.getInstance().savePolicies(policies);
            setResult(RESULT_OK, new Intent());
        }
        finish();
    }


    private class VendorAdapter extends RecyclerView.Adapter<VendorAdapter.VendorViewHolder> {

        /**
         * A separate list filled once at construction, so later changes to the contents of
         * policies.vendorPolicies do not reach the adapter.
         */
        private List<VendorPolicy> items = new ArrayList<>();

        private VendorAdapter() {
            items.addAll(policies.vendorPolicies);
        }

        @Override
        public VendorViewHolder onCreateViewHolder(
                ViewGroup parent,
                int viewType) {

            View itemView =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.policy_checkbox_item, parent, false);
            return new VendorViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(
                VendorViewHolder holder,
                int position) {
            holder.bindPolicy(items.get(position), position);
        }


        @Override
        public int getItemCount() {
            return items.size();
        }

        class VendorViewHolder extends RecyclerView.ViewHolder {

            private PolicyCheckboxLayout checkbox;

            private VendorViewHolder(View itemView) {
                super(itemView);
                checkbox = (PolicyCheckboxLayout) itemView.findViewById(R.id.policy_layout);
            }

            private void bindPolicy(final VendorPolicy policy, final int position) {
                checkbox.setPolicyText(policy.title);
                // Cleared first, so setChecked does not report to the row this holder showed before.
                checkbox.setOnPolicyClickListener(null);
                checkbox.setChecked(policy.isAccepted());
                checkbox.setOnPolicyClickListener(new PolicyCheckboxLayout.PolicyClickListener() {
                    @Override
                    public void onCheckedChange(boolean isChecked) {
                        // Changes this row's VendorPolicy, then recomputes select-all from the
                        // whole set.
                        items.get(position).setAccepted(isChecked);
                        updateSelectAllCheckbox();
                    }

                    @Override
                    public void onPolicyClick() {
                        // Opens the policy text read-only; the vendor's accept state changes only
                        // through this checkbox.
                        startActivity(ActivityTerms.createIntent(
                                MultiTermsActivity.this, policy, ActivityTerms.Mode.READ));
                    }
                });
            }

        }
    }
}
