/*
 * Pairs an inflated row's LinearLayout root with its CostSummaryView child, found by
 * R.id.costSummaryView. bind checks that the child is there before building the object, and the
 * private constructor keeps bind the only route.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.payment.CostSummaryView;

/** Binding for row_ordering_cost_summary. */
public final class OrderingCostSummaryRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CostSummaryView costSummaryView;

  private OrderingCostSummaryRowBinding(@NonNull LinearLayout rootView, @NonNull CostSummaryView costSummaryView) {
    this.rootView = rootView;
    this.costSummaryView = costSummaryView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view that was passed to bind, cast to LinearLayout, not a newly looked-up view.
    return rootView;
  }

  @NonNull
  public static OrderingCostSummaryRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.costSummaryView;
      // A null result means no child carries this ID, which sends control to the throw after the
      // block.
      CostSummaryView costSummaryView = ViewBindings.findChildViewById(rootView, id);
      if (costSummaryView == null) {
        break missingId;
      }

      return new OrderingCostSummaryRowBinding((LinearLayout) rootView, costSummaryView);
    }
    // The ID is reported by name, not by number, so the message shows which view the layout is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
