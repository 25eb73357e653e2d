/*
 * Makes the user accept each mandatory policy that is not yet accepted. The terms policy comes
 * first, then the privacy policy. Each one opens in `ActivityTerms` in FORCE_WRITE mode, one at a
 * time. The head of `pending` is always the policy on screen. An accepted result removes it, and
 * any other result opens the same policy again. The activity finishes once `pending` is empty.
 */
package com.dalteza.fusionapplication.feature.legal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalteza.fusionapplication.common.base.CbreActivity;
import com.dalteza.fusionapplication.data.policy.Policies;
import com.dalteza.fusionapplication.data.policy.Policy;

import java.util.ArrayList;
import java.util.List;

import policies.OrderRepository;

/**
 * Opens each mandatory policy that is not accepted yet, one after the other, in FORCE_WRITE mode,
 * and closes when none is left.
 */
public class PolicyUpgradeActivity extends CbreActivity {

    private static final int REQUEST_POLICY = 1;
    private final List<Policy> pending = new ArrayList<>();

    public static Intent getIntent(Context context) {
        return new Intent(context, PolicyUpgradeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // `pending` is built again from the repository on each create, including after the
        // activity is recreated.
        Policies policies = OrderRepository.getInstance().getPolicies();
        if (policies != null) {
            for (Policy policy : new Policy[]{policies.termsPolicy, policies.privacyPolicy}) {
                // Policies that are missing, optional or already accepted are left out. If none
                // are left, `showNext` finishes at once.
                if (policy != null && policy.isMandatory && !policy.isAccepted()) {
                    pending.add(policy);
                }
            }
        }
        // After a recreation, the policy screen opened earlier is still running and returns its
        // own result, so nothing new is started here.
        if (savedInstanceState == null) {
            showNext();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_POLICY) return;
        // Only RESULT_OK with a true "result" extra counts as acceptance. A decline or a back
        // press falls through to `showNext`, which shows the same policy again.
        if (resultCode == RESULT_OK && data != null && data.getBooleanExtra("result", false)) {
            pending.remove(0).setAccepted(true);
        }
        showNext();
    }

    private void showNext() {
        if (pending.isEmpty()) {
            finish();
        } else {
            startActivityForResult(ActivityTerms.createIntent(this, pending.get(0), ActivityTerms.Mode.FORCE_WRITE), REQUEST_POLICY);
        }
    }
}
