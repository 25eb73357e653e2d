/*
 * Draws grid dividers around RecyclerView items with one tinted drawable. getItemOffsets reserves
 * space on every item's right and bottom, and on the left or top only for adapter positions found
 * in the matching constructor set. onDraw then paints a horizontal pass and a vertical pass over
 * the attached children, each clipped to the list's padded area. If the drawable fails to load, no
 * space is reserved and nothing is drawn.
 */
package app.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.utility.AppUtils;

import java.util.HashSet;
import java.util.Set;

public class ItemDividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;
    private final int spanCount;
    private final int dividerSize;
    private Set<Integer> noTopPositions;
    private Set<Integer> noLeftPositions;

    // spanCount is the number of columns in a row.
    public ItemDividerDecoration(Context ctx, int spanCount, int dividerDp, int dividerColor, Set<Integer> noTopPositions, Set<Integer> noLeftPositions) {
        this.spanCount = spanCount;
        // The value goes straight into pixel offsets and drawable bounds; no dp-to-px conversion
        // happens here.
        this.dividerSize = dividerDp;
        // Copies the sets, so later changes by the caller do not change which positions get extra
        // space; a null set throws NullPointerException here.
        this.noTopPositions = new HashSet<>(noTopPositions);
        this.noLeftPositions = new HashSet<>(noLeftPositions);
        divider = ctx.getDrawable(R.drawable.menu_item_divider);
        AppUtils.applyColorFilter(divider, dividerColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Without a drawable, the offsets stay zero so no empty gaps appear where lines would have
        // been.
        if (divider == null) {
            outRect.setEmpty();
            return;
        }
        // Removed or pending items can report RecyclerView.NO_POSITION (-1), which matches neither
        // set, so they only get right and bottom space.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        final int paddingLeft = noLeftPositions.contains(position) ? dividerSize : 0;
        final int paddingTop = noTopPositions.contains(position) ? dividerSize : 0;
        final int paddingRight = dividerSize;
        final int paddingBottom = dividerSize;
        // With dividerSize 2, a position in both sets gets (2,2,2,2), while a position in neither
        // set gets (0,0,2,2).
        outRect.set(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() == null || divider == null) {
            return;
        }

        drawHorizontalDividers(canvas, parent);
        drawVerticalDividers(canvas, parent);
    }

    private void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        // The save and restore pair keeps the padding clip from leaking into later drawing on the
        // same canvas.
        canvas.save();

        int paddingLeft = parent.getPaddingLeft();
        int paddingRight = parent.getWidth() - parent.getPaddingRight();
        int paddingTop = parent.getPaddingTop();
        int paddingBottom = parent.getHeight() - parent.getPaddingBottom();
        canvas.clipRect(paddingLeft, paddingTop, paddingRight, paddingBottom);

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            // The decorated bottom includes the bottom offset, so the line fills the strip
            // reserved in getItemOffsets; adding translationY keeps it aligned with items during
            // animations.
            int right = parent.getLayoutManager().getDecoratedBottom(child);
            int bottom = right + Math.round(child.getTranslationY());
            int top = bottom - dividerSize;

            int index = i;

            // Top
            if (index < spanCount) {
                // Index is the child's place among attached views, not its adapter position, so
                // the first spanCount visible children get an extra line at y 0 to dividerSize.
                divider.setBounds(paddingLeft, 0, paddingRight, dividerSize);
                divider.draw(canvas);
            }

            // Bottom
            divider.setBounds(paddingLeft, top, paddingRight, bottom);
            divider.draw(canvas);
        }

        canvas.restore();
    }

    private void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        canvas.save();

        int paddingTop = parent.getPaddingTop();
        int paddingBottom = parent.getHeight() - parent.getPaddingBottom();
        int paddingLeft = parent.getPaddingLeft();
        int paddingRight = parent.getWidth() - parent.getPaddingRight();
        canvas.clipRect(paddingLeft, paddingTop, paddingRight, paddingBottom);

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            int right = parent.getLayoutManager().getDecoratedRight(child);
            // Adding translationX makes the vertical line follow a child that is moving during an
            // animation.
            right += Math.round(child.getTranslationX());
            int left = right - dividerSize;

            int index = i;

            // Left
            if ((index % spanCount) == 0) {
                // This assumes children fill rows left to right; with spanCount 3, children 0, 3
                // and 6 get an extra line at x 0 to dividerSize.
                divider.setBounds(0, paddingTop, dividerSize, paddingBottom);
                divider.draw(canvas);
            }

            // Right
            divider.setBounds(left, paddingTop, right, paddingBottom);
            divider.draw(canvas);
        }

        canvas.restore();
    }
}
