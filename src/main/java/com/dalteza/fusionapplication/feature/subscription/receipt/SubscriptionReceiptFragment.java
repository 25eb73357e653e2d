/*
 * Shows a receipt for one subscription history entry: its date, id, masked payment card, name and
 * total with the building's currency symbol. newInstance stores the entry in the arguments bundle.
 * onCreate reads it back together with the building data from cbreConfig, and once the view exists
 * initControls fills the text fields from both.
 */
package com.dalteza.fusionapplication.feature.subscription.receipt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.data.model.BuildingDataModel;
import com.dalteza.fusionapplication.feature.subscription.history.SubscriptionHistoryItem;

public class SubscriptionReceiptFragment extends CbreFragment
{
    /**
     * The bundle key that newInstance uses to write the entry and getDataFromArguments uses to
     * read it back.
     */
    private static String SUBSCRIPTION_HISTORY = "subscription_history";

    private View view;

    private BuildingDataModel        buildingDataModel;
    private SubscriptionHistoryItem  subscriptionHistoryItem;

    public static SubscriptionReceiptFragment newInstance(SubscriptionHistoryItem subscriptionHistoryItem)
    {
        Bundle args = new Bundle();
        // putSerializable requires the entry type to be Serializable. Fragment arguments are kept
        // when the fragment is recreated, so the entry survives that too.
        args.putSerializable(SUBSCRIPTION_HISTORY , subscriptionHistoryItem);

        SubscriptionReceiptFragment fragment = new SubscriptionReceiptFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so the entry and building data are in place for
        // initControls.
        getDataFromArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_subscription_receipt , container , false);
    }

    @Override
    public void onViewCreated(@NonNull View view , @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view , savedInstanceState);
        // Stored before initControls, which looks up every text field through this reference.
        this.view = view;

        initControls();
    }

    private void getDataFromArguments()
    {
        buildingDataModel = cbreConfig.getBuildingDataModel();

        // The cast must match the type newInstance stored under the same key.
        subscriptionHistoryItem = (SubscriptionHistoryItem) getArguments().getSerializable(SUBSCRIPTION_HISTORY);
    }

    private void initControls()
    {
        CustomTextView subscriptionDateText = view.findViewById(R.id.val_sub_date);
        CustomTextView subscriptionIdText = view.findViewById(R.id.val_sub_id);
        CustomTextView subscriptionMethodText = view.findViewById(R.id.val_sub_method);
        CustomTextView subscriptionNameText = view.findViewById(R.id.val_sub_name);
        CustomTextView subscriptionTotalText = view.findViewById(R.id.val_sub_total);

        subscriptionDateText.setText(subscriptionHistoryItem.subscriptionDate);
        subscriptionIdText.setText(String.valueOf(subscriptionHistoryItem.subscriptionId));

        // Only the last four digits follow the card type. For example, cardType "Debit" with
        // lastFourDigits "4321" gives "Debit **** **** **** 4321".
        String paymentMethod = String.format("%s **** **** **** %s" , subscriptionHistoryItem.cardType , subscriptionHistoryItem.lastFourDigits);
        subscriptionMethodText.setText(paymentMethod);

        subscriptionNameText.setText(subscriptionHistoryItem.subscriptionName);
        // The symbol and the cost are joined with one space, so "$" and 25 give "$ 25".
        subscriptionTotalText.setText(String.format("%s %s" , buildingDataModel.currencySymbol , subscriptionHistoryItem.subscriptionCost));
    }
}
