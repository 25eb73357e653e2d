/*
 * Tests CategoryAdapter on its own, with no RecyclerView: holders are created under a bare
 * FrameLayout parent and bound by position, then a name is clicked. The listener's arguments are
 * captured in one-element arrays, because a lambda can only capture effectively final locals.
 */
package com.dalteza.fusionapplication.feature.categoryfilter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.castellana200.castellana200.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CategoryAdapterTest {

    @Test
    public void rowsShowNamesHideLastDividerAndReportTheClickedCategory() {
        Context context = ApplicationProvider.getApplicationContext();
        // The application theme is applied before any row is inflated, so the row layout's theme
        // attributes resolve.
        context.setTheme(R.style.AppTheme);
        // Three entries, the last repeating the first, so position 2 is the last row and shares
        // its text with position 0.
        CategoryAdapter adapter = new CategoryAdapter(new ArrayList<>(Arrays.asList("Food", "Gym", "Food")));
        String[] picked = new String[1];
        int[] position = new int[1];
        adapter.setOnCategoryClickListener((category, selectedPosition) -> {
            picked[0] = category;
            position[0] = selectedPosition;
        });

        FrameLayout parent = new FrameLayout(context);
        // View type 0 is passed because the test never asks the adapter for a view type.
        CategoryAdapter.CategoryViewHolder first = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(first, 0);
        CategoryAdapter.CategoryViewHolder last = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(last, 2);

        TextView lastName = last.itemView.findViewById(R.id.txtCategoryName);
        assertEquals("Food", lastName.getText().toString());
        assertEquals(View.VISIBLE, first.itemView.findViewById(R.id.category_divider).getVisibility());
        // Of the three rows, only position 2 hides its divider; position 0 keeps it visible.
        assertEquals(View.INVISIBLE, last.itemView.findViewById(R.id.category_divider).getVisibility());

        // The position comes from the first row with the same text, so the last "Food" reports 0.
        lastName.performClick();
        assertEquals("Food", picked[0]);
        assertEquals(0, position[0]);
    }
}
