/*
 * Binds a ledger row: a LinearLayout root with caption, credit, debit and title text views,
 * resolved once so code can set their text through fields. Both inflate overloads build the row
 * without attaching it, add it to parent afterwards only when asked, and then pass the row's own
 * root to bind. bind checks the four ids in a fixed order and throws an exception naming the first
 * one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class LedgerTransactionRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CustomTextView caption;

    @NonNull
    public final CustomTextView credit;

    @NonNull
    public final CustomTextView debit;

    @NonNull
    public final CustomTextView title;

    private LedgerTransactionRowBinding(@NonNull LinearLayout rootView,
            @NonNull CustomTextView caption, @NonNull CustomTextView credit,
            @NonNull CustomTextView debit, @NonNull CustomTextView title) {
        this.rootView = rootView;
        this.caption = caption;
        this.credit = credit;
        this.debit = debit;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LedgerTransactionRowBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned before each search so the path after the block can report it. If
        // tv_caption and tv_credit exist but tv_debit does not, the message names tv_debit and
        // tv_title is never searched.
        missingId: {
            id = R.id.tv_caption;
            CustomTextView caption = ViewBindings.findChildViewById(rootView, id);
            if (caption == null) {
                break missingId;
            }

            id = R.id.tv_credit;
            CustomTextView credit = ViewBindings.findChildViewById(rootView, id);
            if (credit == null) {
                break missingId;
            }

            id = R.id.tv_debit;
            CustomTextView debit = ViewBindings.findChildViewById(rootView, id);
            if (debit == null) {
                break missingId;
            }

            id = R.id.tv_title;
            CustomTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // rootView must be a LinearLayout; otherwise the cast throws ClassCastException, but
            // only after all four lookups have succeeded.
            return new LedgerTransactionRowBinding((LinearLayout) rootView, caption, credit, debit, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LedgerTransactionRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the row gets no layout params from a parent and stays unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LedgerTransactionRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets parent supply layout params for the row root.
        // Adding the row by hand afterwards keeps bind working on the row rather than on parent.
        // When attachToParent is true, parent must be non-null or addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.row_ledger_transaction, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
