/*
 * Shows a scan result with the name and company taken from either a ScanMenuModel or an
 * AfterScanModel. The visiting person and visited company are shown only when a ScanMenuModel is
 * present. newInstance stores only a ScanMenuModel, while an AfterScanModel is read from the same
 * bundle under its own class-name key. The fragment registers with ScanResultNotifier while its
 * view exists, but update does nothing, and the return button pops the back stack.
 */
package com.dalteza.fusionapplication.feature.scanmenu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.customview.CustomButton;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.feature.scanservice.event.AfterScanModel;
import com.dalteza.fusionapplication.utility.AppUtils;

import java.util.Observable;
import java.util.Observer;

import observers.ScanResultNotifier;

import theme.ThemeModel;

public class FragmentScanResultTemp extends CbreFragment implements Observer {
  ThemeModel themeModel;
  ScanMenuModel scanMenuModel;
  AfterScanModel afterScanModel;

  private void addObserver() {
    ScanResultNotifier.getInstance().addObserver(this);
  }

  private void getDataFromIntent() {
    Bundle fragmentBundle = requireArguments();
    // Both models are keyed by class name, so whichever one was not supplied reads back as null.
    scanMenuModel = fragmentBundle.getParcelable(ScanMenuModel.class.getName());
    afterScanModel = fragmentBundle.getParcelable(AfterScanModel.class.getName());
    themeModel = cbreConfig.getThemeModel();
  }

  private void handleReturn() {
    // Popping the back stack returns to whichever fragment was shown before this one.
    requireActivity().getSupportFragmentManager().popBackStack();
  }

  private void initializeControls(View v) {
    CustomButton btnReturn = v.findViewById(R.id.btn_return);
    btnReturn.setOnClickListener((view) -> handleReturn());
    // Tints the verified icon with the theme colours before the layout displays it.
    AppUtils.tintResourceWithTheme(R.drawable.verified, requireActivity(), themeModel);
    TextView tvName = (CustomTextView) v.findViewById(R.id.tvName);
    // When scanMenuModel is null, afterScanModel must be non-null, or the fallback branches throw.
    if (scanMenuModel != null)
      tvName.setText(scanMenuModel.name);
    else
      tvName.setText(afterScanModel.fullName);
    TextView tvCompany = (CustomTextView) v.findViewById(R.id.tvCompany);
    if (scanMenuModel != null)
      tvCompany.setText(scanMenuModel.companyName);
    else
      tvCompany.setText(afterScanModel.company);
    // The visiting labels and values are revealed only for a ScanMenuModel; otherwise they keep
    // the visibility set in the layout.
    if (scanMenuModel != null) {
      CustomTextView visitorName = v.findViewById(R.id.dummyPerson);
      visitorName.setVisibility(View.VISIBLE);
      TextView tvPerson = (CustomTextView) v.findViewById(R.id.tvPerson);
      tvPerson.setVisibility(View.VISIBLE);
      tvPerson.setText(scanMenuModel.personVisiting);

      CustomTextView tvcomp = v.findViewById(R.id.dummyCompanyVisiting);
      tvcomp.setVisibility(View.VISIBLE);
      TextView tvCompanyVisiting = (CustomTextView) v.findViewById(R.id.tvCompanyVisiting);
      tvCompanyVisiting.setVisibility(View.VISIBLE);
      tvCompanyVisiting.setText(scanMenuModel.companyVisiting);
    }
  }

  /**
   * The model is stored under its class name, which is the key getDataFromIntent reads.
   */
  public static FragmentScanResultTemp newInstance(ScanMenuModel scanMenuModel) {
    FragmentScanResultTemp fragmentScanResultTemp = new FragmentScanResultTemp();
    Bundle fragmentBundle = new Bundle();
    fragmentBundle.putParcelable(ScanMenuModel.class.getName(), scanMenuModel);
    fragmentScanResultTemp.setArguments(fragmentBundle);
    return fragmentScanResultTemp;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    return inflater.inflate(R.layout.fragment_scan_result_temp, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    getDataFromIntent();
    initializeControls(view);
    addObserver();
  }

  @Override
  public void onDestroyView() {
    // Removing the observer here matches the registration in onViewCreated, so the notifier never
    // holds this fragment once its view is gone.
    ScanResultNotifier.getInstance().deleteObserver(this);
    super.onDestroyView();
  }

  @Override
  public void update(Observable observable, Object data) {
  }
}
