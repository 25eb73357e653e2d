/*
 * Presents a bottom sheet listing category names and reports the picked name and its position to a
 * listener before closing. newInstance puts the names in the arguments. onCreateDialog builds the
 * whole sheet: it inflates the content, copies the names into the adapter's backing list, wires
 * the cancel button and then the list. The listener lives only in a field set by the caller, not
 * in the arguments.
 */
package com.dalteza.fusionapplication.feature.categoryfilter;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

public class FragmentFilterCategory extends BottomSheetDialogFragment {
    private View mContentLayout;
    /**
     * Shared with the adapter: this same list instance is passed to CategoryAdapter, so the names
     * added here are the ones the rows show.
     */
    private ArrayList<String> mCategories = new ArrayList<>();
    private OnCategorySelectedListener mOnCategorySelectedListener;
    private RecyclerView mRecyclerView;

    private void getDataFromIntent() {
        if (getArguments() != null) {
            // Reads the list under the same key newInstance writes. addAll appends to the list
            // rather than replacing it.
            ArrayList<String> categories = getArguments().getStringArrayList("categories");
            mCategories.addAll(categories);
        }
    }

    private void initializeCategories() {
        //set the linear layout
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(llm);

        CategoryAdapter adapter = new CategoryAdapter(mCategories);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnCategoryClickListener(new CategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(String name, int position) {
                if(mOnCategorySelectedListener != null){
                    mOnCategorySelectedListener.onCategorySelected(name, position);
                }
                // Closes the sheet after a pick whether or not a listener is set.
                dismiss();
            }
        });
    }

    private void initializeControls(final Dialog dialog){
        mRecyclerView = (RecyclerView) mContentLayout.findViewById(R.id.rv_categories);
        mRecyclerView.setHasFixedSize(true);

        mContentLayout.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the sheet without notifying the listener.
                dialog.cancel();
            }
        });
    }

    public static FragmentFilterCategory newInstance(ArrayList<String> categories){
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("categories", categories);

        FragmentFilterCategory fragmentFilterCategory = new FragmentFilterCategory();
        fragmentFilterCategory.setArguments(bundle);
        return fragmentFilterCategory;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final BottomSheetDialog dialog =
                (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        mContentLayout = View.inflate(getContext(), R.layout.fragment_filter_category, null);
        dialog.setContentView(mContentLayout);

        getDataFromIntent();
        // Order matters: initializeControls assigns mRecyclerView, which initializeCategories
        // uses, and both need mContentLayout to be inflated first.
        initializeControls(dialog);
        initializeCategories();

        return dialog;
    }

    public void setOnCategorySelectedListener(OnCategorySelectedListener onCategorySelectedListener) {
        mOnCategorySelectedListener = onCategorySelectedListener;
    }

    public interface OnCategorySelectedListener{
        void onCategorySelected(String category, int selectedPosition);
    }
}
