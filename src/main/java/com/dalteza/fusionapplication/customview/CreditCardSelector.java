/*
 * Compound view that inflates its own layout, shows a card's last four digits after an ellipsis,
 * and passes taps on its change button to a single registered listener. Until a listener is set,
 * or after it is set to null, taps do nothing.
 */
package com.dalteza.fusionapplication.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.module.FabButton;
import com.dalteza.fusionapplication.customview.module.FabLabel;

public class CreditCardSelector extends RelativeLayout
{
    private FabLabel cardNumberLabel;
    private FabButton changeCardButton;

    private CardChangeListener listener;

    public CreditCardSelector(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context)
    {
        // Passing this as root with attach set to true adds the children to this view, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.credit_card_selector, this, true);

        cardNumberLabel = findViewById(R.id.tv_summary_card_number_fb);
        changeCardButton = findViewById(R.id.tv_summary_change_card_fb);
        changeCardButton.setOnClickListener(this::onChangeCardClicked);
    }

    private void onChangeCardClicked(View view)
    {
        if (listener != null)
        {
            listener.onChangeCard();
        }
    }

    public void hideChangeButton() {
        changeCardButton.setVisibility(View.GONE);
    }

    public void setCardLast4Digits(String last4Digits) {
        // For "4242" the label reads "...4242"; the text is used as given, with no length check.
        cardNumberLabel.setText(String.format("...%s", last4Digits));
    }

    public void setCreditCardSelectorListener(CardChangeListener listener) {
        this.listener = listener;
    }

    public interface CardChangeListener {
        void onChangeCard();
    }
}
