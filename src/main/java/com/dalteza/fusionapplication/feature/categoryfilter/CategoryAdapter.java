/*
 * Binds a list of category names to rows and reports taps to a single listener. Each row shows a
 * name and a divider, and the divider is hidden only on the last row. The row's click handler
 * looks the tapped text up in the list to work out the position it reports.
 */
package com.dalteza.fusionapplication.feature.categoryfilter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    private OnCategoryClickListener clickListener;
    private ArrayList<String> categories;

    public CategoryAdapter(ArrayList<String> categories) {
        this.categories = categories;
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int i) {
        holder.nameView.setText(categories.get(i));

        // Example: with three categories, only position 2 hides its divider.
        if(i == categories.size() - 1){
            holder.dividerView.setVisibility(View.INVISIBLE);
        } else {
            // Recycled holders may have had the divider hidden
            holder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.row_filter_category, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public void setOnCategoryClickListener(OnCategoryClickListener onCategoryClickListener) {
        clickListener = onCategoryClickListener;
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        private CategoryAdapter adapter;
        private TextView nameView;
        private View dividerView;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            // Holds the outer adapter so the click handler reads the current listener and list at
            // tap time, not at creation.
            adapter = CategoryAdapter.this;
            nameView = itemView.findViewById(R.id.txtCategoryName);
            dividerView = itemView.findViewById(R.id.category_divider);
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView t = (TextView) v;
                    // Without a listener, taps are ignored.
                    if(adapter.clickListener != null){
                        // A linear scan for the first entry that equals the row's text via
                        // String.equals. With duplicates such as [A, B, A], a tap on the third row
                        // reports position 0. With no match, the position ends up equal to
                        // getItemCount().
                        int position = 0;
                        while (position < adapter.getItemCount() &&
                                !adapter.categories.get(position).equals(t.getText())){
                            position++;
                        }

                        adapter.clickListener.onCategoryClick(t.getText().toString(), position);
                    }
                }
            });
        }
    }

    public interface OnCategoryClickListener{
        void onCategoryClick(String category, int selectedPosition);
    }
}
