/*
 * Gathers the app's generated styleable arrays as static fields of one class. Each field points to
 * the same array as its R.styleable source rather than a copy. Because of that, the index
 * constants in R still match positions in these arrays.
 */
package attrs;

import com.castellana200.castellana200.R;

/** The attribute sets of the app's custom views, as they read them with obtainStyledAttributes. */
public final class StyleableAttrs {
    /**
     * The private constructor keeps the class from being instantiated, since it holds only
     * constants.
     */
    private StyleableAttrs() {
    }

    public static final int[] EmptyStateView = R.styleable.EmptyStateView;
    public static final int[] FooterButton = R.styleable.FooterButton;
    public static final int[] MultiLineTextFormFieldView = R.styleable.MultiLineTextFormFieldView;
    public static final int[] RadioFormFieldView = R.styleable.RadioFormFieldView;
    public static final int[] SingleLineTextCustomFieldView = R.styleable.SingleLineTextCustomFieldView;
    public static final int[] TimeCustomFieldView = R.styleable.TimeCustomFieldView;
    public static final int[] buttonStyle = R.styleable.buttonStyle;
    /**
     * The field name cardView differs in case from its source, R.styleable.CardView.
     */
    public static final int[] cardView = R.styleable.CardView;
    public static final int[] pagerIndicatorAttrs = R.styleable.pagerIndicatorAttrs;
    public static final int[] radioButtonAttrs = R.styleable.radioButtonAttrs;
    public static final int[] taxiOverviewProgress = R.styleable.taxiOverviewProgress;
    public static final int[] textStyleAttrs = R.styleable.textStyleAttrs;
    public static final int[] typefaceAttrs = R.styleable.typefaceAttrs;
    public static final int[] viewStyle = R.styleable.viewStyle;
    public static final int[] policyCheckboxLayout = R.styleable.policyCheckboxLayout;
}
