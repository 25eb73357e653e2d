/*
 * Binds a card layout holding four quick-link slots, each an icon and a text view, and exposes all
 * eight as numbered fields. It can take an existing view through bind, or inflate the card layout
 * itself and then call bind on the result. bind fails fast on the first missing ID and casts the
 * root to CustomCardView only after every child is found. getRoot returns that card.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomCardView;
import com.dalteza.fusionapplication.customview.CustomImageView;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class QuickLinksCardBinding implements ViewBinding {
  private final CustomCardView rootView;

  /**
   * The numeric suffix pairs the fields: quickLinkIcon1 comes from quick_link_icon_1 and goes with
   * quickLinkText1 from quick_link_text_1, and likewise for 2 to 4.
   */
  public final CustomImageView quickLinkIcon1;

  public final CustomImageView quickLinkIcon2;

  public final CustomImageView quickLinkIcon3;

  public final CustomImageView quickLinkIcon4;

  public final CustomTextView quickLinkText1;

  public final CustomTextView quickLinkText2;

  public final CustomTextView quickLinkText3;

  public final CustomTextView quickLinkText4;

  private QuickLinksCardBinding(CustomCardView rootView, CustomImageView quickLinkIcon1,
      CustomImageView quickLinkIcon2, CustomImageView quickLinkIcon3,
      CustomImageView quickLinkIcon4, CustomTextView quickLinkText1, CustomTextView quickLinkText2,
      CustomTextView quickLinkText3, CustomTextView quickLinkText4) {
    this.rootView = rootView;
    this.quickLinkIcon1 = quickLinkIcon1;
    this.quickLinkIcon2 = quickLinkIcon2;
    this.quickLinkIcon3 = quickLinkIcon3;
    this.quickLinkIcon4 = quickLinkIcon4;
    this.quickLinkText1 = quickLinkText1;
    this.quickLinkText2 = quickLinkText2;
    this.quickLinkText3 = quickLinkText3;
    this.quickLinkText4 = quickLinkText4;
  }

  public static QuickLinksCardBinding bind(View rootView) {
    int id;
    // All four icons are looked up before any text. So if icon 3 and text 1 are both absent, the
    // exception names quick_link_icon_3, because id tracks the step that was running when the
    // block was left.
    missingId: {
      id = R.id.quick_link_icon_1;
      CustomImageView quickLinkIcon1 = (CustomImageView) ViewBindings.findChildViewById(rootView, id);
      if (quickLinkIcon1 == null) {
        break missingId;
      }

      id = R.id.quick_link_icon_2;
      CustomImageView quickLinkIcon2 = (CustomImageView) ViewBindings.findChildViewById(rootView, id);
      if (quickLinkIcon2 == null) {
        break missingId;
      }

      id = R.id.quick_link_icon_3;
      CustomImageView quickLinkIcon3 = (CustomImageView) ViewBindings.findChildViewById(rootView, id);
      if (quickLinkIcon3 == null) {
        break missingId;
      }

      id = R.id.quick_link_icon_4;
      CustomImageView quickLinkIcon4 = (CustomImageView) ViewBindings.findChildViewById(rootView, id);
      if (quickLinkIcon4 == null) {
        break missingId;
      }

      id = R.id.quick_link_text_1;
      CustomTextView quickLinkText1 = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (quickLinkText1 == null) {
        break missingId;
      }

      id = R.id.quick_link_text_2;
      CustomTextView quickLinkText2 = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (quickLinkText2 == null) {
        break missingId;
      }

      id = R.id.quick_link_text_3;
      CustomTextView quickLinkText3 = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (quickLinkText3 == null) {
        break missingId;
      }

      id = R.id.quick_link_text_4;
      CustomTextView quickLinkText4 = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (quickLinkText4 == null) {
        break missingId;
      }

      return new QuickLinksCardBinding((CustomCardView) rootView, quickLinkIcon1, quickLinkIcon2, quickLinkIcon3, quickLinkIcon4, quickLinkText1, quickLinkText2, quickLinkText3, quickLinkText4);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message.
    // This line is reached only through a break, since a successful pass returns inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates a new instance of {@link QuickLinksCardBinding} from the given
   * {@code inflater} and {@code parent}.
   *
   * @param inflater          the layout inflater
   * @param parent            the parent view group
   * @param attachToParent    whether to attach to parent
   * @return a new instance of {@link QuickLinksCardBinding}
   */
  public static QuickLinksCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false lets parent supply layout parameters without adding the card
    // yet. When attachToParent is true the card is added afterwards, so parent must then be
    // non-null. bind runs on the card, not on the parent.
    View rootView = inflater.inflate(R.layout.quick_links_card, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  @Override
  public CustomCardView getRoot() {
    return rootView;
  }
}
