/*
 * Shows the user's HID mobile keys in a list, warns when NFC, Bluetooth, location services or
 * location permissions are off, and lets the user register a new key with an invitation code.
 * onCreate reads the arguments, takes the shared keys facade from the application, builds the
 * adapter and presenter, and registers lifecycle observers whose callbacks toggle the warning
 * cards. While the screen is resumed the cards are refreshed at once and then on a repeating
 * handler schedule, which onPause cancels. Registration runs through presenter.setupEndpoint, and
 * the presenter reports progress back through numeric onUpdate codes that drive loading, the error
 * state and the success dialog.
 */
package com.dalteza.fusionapplication.feature.hid.cards;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreApplication;
import com.dalteza.fusionapplication.common.consts.AppConsts;
import com.dalteza.fusionapplication.customview.CustomEditText;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.InfoLabelView;
import com.dalteza.fusionapplication.feature.hid.base.HidBaseFragment;
import com.dalteza.fusionapplication.feature.hid.settings.HidSettingsFragment;
import com.dalteza.fusionapplication.feature.hid.settings.HidSettingsObserver;
import com.dalteza.fusionapplication.feature.hid.tutorial.HidTutorialMainFragment;
import com.dalteza.fusionapplication.feature.mobileaccess.model.State;
import com.dalteza.fusionapplication.utility.AppUtils2;
import com.dalteza.fusionapplication.utility.BluetoothObserver;
import com.dalteza.fusionapplication.utility.ExternalLinkHelper;
import com.dalteza.fusionapplication.utility.LocationPermissionsObserver;
import com.dalteza.fusionapplication.utility.LocationServicesObserver;
import com.dalteza.fusionapplication.utility.NfcObserver;
import com.dalteza.fusionapplication.utility.PermissionUtilsKt;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.EventName;
import com.dalteza.fusionapplication.utility.analytics.model.EventParameter;
import com.hid.origo.OrigoKeysApiFacade;

import app.format.ContextUtilsKt;
import app.hid2.HidUtils;
import hid.keys.HidKeysAdapter;
import registration.HidRegistrationListener;
import kotlin.Unit;
import app.ui.text.TextWatcherAdapter;

public class HidCardsFragment extends HidBaseFragment implements HidCardsPresenter.HidCardsView, HidRegistrationListener, HidSettingsFragment.OnSettingsSavedListener {
	private HidKeysAdapter adapterHidCards;
	private InfoLabelView locationServicesWarning;
	private Handler handler;
	private int source;
	private InfoLabelView cvLocationPermissionWarning;
	private HidCardsPresenter hidCardsPresenter;
	private OrigoKeysApiFacade mobileKeysApiFacade;
	private Dialog newRegistrationDialog, registrationSuccessDialog;
	private InfoLabelView cvNfcWarning;
	private CustomTextView tvRegError;
	private InfoLabelView cvBleWarning;
	private CustomEditText etInvitationCode;
	private String invitationCodeFromDynamicLink;
	private final String[] foregroundPermissions = PermissionUtilsKt.getForegroundLocationPermissions();
	/**
	 * Each run refreshes the cards and then hands itself back to scheduleRefresh, forming a chain
	 * that onResume starts and onPause ends by passing the same handler and runnable to
	 * cancelRefresh.
	 */
	private final Runnable getCards = new Runnable() {
		@Override
		public void run() {
			hidCardsPresenter.refreshCards(mobileKeysApiFacade);
			hidCardsPresenter.scheduleRefresh(handler, getCards);
		}
	};

	/**
	 * Returns Unit because it is passed as a Kotlin callback to BluetoothObserver; type 2 selects
	 * the Bluetooth card in updateView, and any state other than STATE_ON shows the warning.
	 */
	private Unit bluetoothUpdated(State state) {
		updateView(2, state == State.STATE_ON);
		return Unit.INSTANCE;
	}

	private void launchTutorial() {
		HidTutorialMainFragment.newInstance(1).show(getChildFragmentManager(), "");
	}

	/**
	 * Opens the system settings screen for the given action; if startActivityOrFallback cannot
	 * start it, the fallback lambda shows an error toast instead.
	 */
	private void launchSettings(String intent) {
		ContextUtilsKt.startActivityOrFallback(
				new Intent(intent),
				requireContext(),
				() -> {
					showShortToast(getStringFromResourceWrapper(R.string.hid_system_settings_error));
					return Unit.INSTANCE;
				}
		);
	}

	/**
	 * An empty permission array skips the refresh; any non-empty update re-evaluates every warning
	 * card through refreshView.
	 */
	private Unit locationPermissionsUpdated(String[] permissions) {
		if (permissions.length > 0) {
			refreshView();
		}
		return Unit.INSTANCE;
	}

	/**
	 * The location services card is driven only by this observer, not by refreshView.
	 */
	private Unit locationServicesUpdated(boolean isEnabled) {
		locationServicesWarning.setVisibility(isEnabled ? View.GONE : View.VISIBLE);
		return Unit.INSTANCE;
	}

	/**
	 * The type is stored under "TutorialLaunchedFrom" and read into source in onCreate;
	 * invitationCode may be null, which leaves the registration dialog closed on start.
	 */
	public static HidCardsFragment newInstance(int type, String invitationCode) {
		HidCardsFragment frag = new HidCardsFragment();
		Bundle args = new Bundle();
		args.putInt("TutorialLaunchedFrom", type);
		args.putString("invitationCode", invitationCode);
		frag.setArguments(args);
		return frag;
	}

	private Unit nfcUpdated(State state) {
		updateView(1, state == State.STATE_ON);
		return Unit.INSTANCE;
	}

	/**
	 * Order matters: the facade is told first, then loading and the registration dialog are
	 * cleared before the success dialog opens. newRegistrationDialog is only created in
	 * showNewRegistrationDialog, so this relies on that dialog having been shown.
	 */
	private void onEndpointSetupComplete() {
		mobileKeysApiFacade.onEndpointSetUpComplete();
		hideLoading();
		newRegistrationDialog.dismiss();
		prepareRegistrationSuccessScreen();
	}

	private void onEndpointSetupFailure() {
		prepareRegistrationFailureScreen();
		hideLoading();
	}

	/**
	 * Turns the code field's border and text to the error colour and shows the error label; the
	 * field's background must be a GradientDrawable for the cast to succeed.
	 */
	private void prepareRegistrationFailureScreen() {
		((GradientDrawable) etInvitationCode.getBackground()).setStroke(2, ContextCompat.getColor(requireContext(), R.color.hid_registration_error_color));
		etInvitationCode.setTextColor(ContextCompat.getColor(requireContext(), R.color.hid_registration_error_color));
		tvRegError.setVisibility(View.VISIBLE);
	}

	private void prepareRegistrationSuccessScreen() {
		showRegistrationSuccessDialog();
	}

	/**
	 * Resets the code field to a black border and text, empties it and hides the error label; the
	 * null checks cover the case where the dialog views have not been looked up yet.
	 */
	private void refreshNewRegistration() {
		if (etInvitationCode != null) {
			((GradientDrawable) etInvitationCode.getBackground()).setStroke(2, Color.BLACK);
			etInvitationCode.setTextColor(Color.BLACK);
			etInvitationCode.setText("");
		}
		if (tvRegError != null) {
			tvRegError.setVisibility(View.GONE);
		}
	}

	/**
	 * NFC and Bluetooth warnings appear only when the hardware is supported and switched off. For
	 * location, a missing foreground permission shows the foreground message; otherwise, on API 29
	 * or newer with background location not ignored in settings, a missing background permission
	 * shows the background message. Example: foreground granted, API 30, background missing, not
	 * ignored gives the background label, visible; the same on API 28 hides the card. When hidden,
	 * the label text is left unchanged.
	 */
	private void refreshView() {
		FragmentActivity activity = requireActivity();
		if (HidUtils.isNfcSupported(activity)) {
			NfcAdapter defaultAdapter = NfcAdapter.getDefaultAdapter(activity);
			cvNfcWarning.setVisibility(defaultAdapter.isEnabled() ? View.GONE : View.VISIBLE);
		} else {
			cvNfcWarning.setVisibility(View.GONE);
		}
		if (HidUtils.isBluetoothSupported()) {
			BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
			cvBleWarning.setVisibility(defaultAdapter.isEnabled() ? View.GONE : View.VISIBLE);
		} else {
			cvBleWarning.setVisibility(View.GONE);
		}
		HidSettingsObserver cachedPrefs = sharedPrefWrapper.getHidSettings();
		boolean isForegroundMissing = PermissionUtilsKt.isAnyPermissionMissing(activity, foregroundPermissions);
		// With foreground access granted, warn about background access only on API 29+ and if not ignored in settings
		boolean presentLocationWarning = isForegroundMissing || (
				!cachedPrefs.ignoreBackgroundLocation && Build.VERSION.SDK_INT >= 29 && PermissionUtilsKt.isAnyPermissionMissing(activity, AppConsts.BACKGROUND_LOCATION_PERMISSIONS)
		);
		if (isForegroundMissing) {
			cvLocationPermissionWarning.setLabel(getStringFromResourceWrapper(R.string.mobile_access_location_warning));
		} else if (presentLocationWarning) {
			cvLocationPermissionWarning.setLabel(getStringFromResourceWrapper(R.string.mobile_access_location_bg_warning));
		}
		cvLocationPermissionWarning.setVisibility(presentLocationWarning ? View.VISIBLE : View.GONE);

	}

	/**
	 * The dialog is built once and reused; click listeners are set again on every call, replacing
	 * the previous ones rather than adding more.
	 */
	private void showNewRegistrationDialog() {

		if (newRegistrationDialog == null) {
			newRegistrationDialog = new Dialog(getActivity());
			newRegistrationDialog.setContentView(R.layout.hid_new_registration_dialog);
			newRegistrationDialog.setCancelable(false);
		}

		LinearLayout llOuter = newRegistrationDialog.findViewById(R.id.ll_outer);
		// Sets the dialog's outer layout to 90% of the screen width.
		llOuter.getLayoutParams().width = ExternalLinkHelper.getScreenWidthFraction(requireActivity(), 0.9f);

		CustomMaterialButton btnNewRegistration = newRegistrationDialog.findViewById(R.id.btn_new_registration);
		btnNewRegistration.setOnClickListener(view -> {
			showLoading();
			hidCardsPresenter.setupEndpoint(mobileKeysApiFacade, etInvitationCode.getText().toString());
		});

		// The views are looked up and the text watcher added only on the first call, so reopening
		// the dialog does not stack watchers.
		if (etInvitationCode == null) {
			tvRegError = newRegistrationDialog.findViewById(R.id.btn_registration_error);
			Integer dangerTextColor = cbreConfig.getColors().dangerTextColor;
			if (dangerTextColor != null) tvRegError.setTextColor(dangerTextColor);

			etInvitationCode = newRegistrationDialog.findViewById(R.id.etInvitationCode);
			etInvitationCode.addTextChangedListener(new TextWatcherAdapter() {
				@Override
				public void afterTextChanged(Editable editable) {
					// Reformat the entered code unless it already has the expected format
					if (!HidUtils.validateCardFormat(editable)) {
						// The replace call fires this watcher again, so the validateCardFormat
						// check is what lets the nested call leave already formatted text alone.
						editable.replace(0, editable.length(), HidUtils.formatCode(HidUtils.normalizeKey(editable)));
					}
					// The register button is enabled only when the formatted text is exactly 19
					// characters long.
					btnNewRegistration.setEnabled(editable.toString().length() == 19);
				}
			});
		}

		// Sets the initial button state from any text left in the field: blank text disables it,
		// otherwise the same length rule applies.
		if (AppUtils2.isNotBlank(etInvitationCode.getText().toString())) {
			btnNewRegistration.setEnabled(etInvitationCode.getText().length() == 19);
		} else {
			btnNewRegistration.setEnabled(false);
		}

		ImageView crossImageView = newRegistrationDialog.findViewById(R.id.imgClose);
		crossImageView.setOnClickListener(view -> {
			newRegistrationDialog.dismiss();
		});
		Button btn_help = newRegistrationDialog.findViewById(R.id.btn_help);
		btn_help.setOnClickListener(view -> {
			Bundle bundle = new Bundle();
			bundle.putBoolean(EventParameter.HID_TROUBLE_REGISTERING_TAPPED_FIRST_CARD.getKey(), hidCardsPresenter.isFirstCard());
			AnalyticsTracker.logEvent(getContext(), EventName.HID_TROUBLE_REGISTERING_TAPPED.getKey(), bundle);
		});

		// Clearing the field passes through the watcher, which disables the button since the
		// length is 0; a prefilled code then passes through the watcher as well, which formats it
		// and enables the button if it reaches 19 characters.
		refreshNewRegistration();
		if (AppUtils2.isNotBlank(invitationCodeFromDynamicLink)) {
			etInvitationCode.setText(invitationCodeFromDynamicLink);
			// Cleared after use so later openings of the dialog start empty.
			invitationCodeFromDynamicLink = "";
		}
		newRegistrationDialog.show();
	}

	/**
	 * Built once and reused; unlike the registration dialog it keeps the default cancelable
	 * setting.
	 */
	private void showRegistrationSuccessDialog() {
		if (registrationSuccessDialog == null) {
			registrationSuccessDialog = new Dialog(getActivity());
			registrationSuccessDialog.setContentView(R.layout.hid_registration_success_dialog);
		}

		Button btnShowCards = registrationSuccessDialog.findViewById(R.id.btnShowCards);
		Button btnViewGuide = registrationSuccessDialog.findViewById(R.id.btnViewGuide);

		// Refreshes immediately rather than waiting for the next scheduled refresh.
		btnShowCards.setOnClickListener(view -> {
			hidCardsPresenter.refreshCards(mobileKeysApiFacade);
			registrationSuccessDialog.dismiss();
		});

		btnViewGuide.setOnClickListener(view -> {
			launchTutorial();
			registrationSuccessDialog.dismiss();
		});
		registrationSuccessDialog.show();
	}

	/**
	 * Type 1 targets the NFC card and type 2 the Bluetooth card; other values are ignored.
	 */
	private void updateView(int type, boolean isEnabled) {
		int visibility = isEnabled ? View.GONE : View.VISIBLE;
		switch (type) {
			case 1:
				cvNfcWarning.setVisibility(visibility);
				break;
			case 2:
				cvBleWarning.setVisibility(visibility);
				break;
		}
	}

	@Override
	public boolean onBackPressed() {
		// Opened with source 0, back tries to go home first; if goToHomeScreen returns false, the
		// base handling runs.
		if (source == 0 && goToHomeScreen()) return true;
		return super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			source = getArguments().getInt("TutorialLaunchedFrom");
			invitationCodeFromDynamicLink = getArguments().getString("invitationCode");
			// Removed from the arguments so a recreated fragment does not prefill the same code
			// again.
			getArguments().remove("invitationCode");
		}

		// The no-argument Handler uses the looper of the calling thread, which here is the main
		// thread, so refreshes run on the UI thread.
		handler = new Handler();
		CbreApplication app = (CbreApplication) requireContext().getApplicationContext();
		mobileKeysApiFacade = (app.getMobileAccessService()).keysApiFacade;
		// The fragment is passed as the adapter's listener, which delivers taps to onItemClick;
		// the presenter gets both this view and the adapter.
		adapterHidCards = new HidKeysAdapter(null, cbreConfig, this);
		hidCardsPresenter = new HidCardsPresenter(this, adapterHidCards);
		// Observers are tied to the fragment lifecycle, and each reports through one of the
		// Unit-returning methods above.
		getLifecycle().addObserver(new LocationPermissionsObserver(requireContext(), foregroundPermissions, this::locationPermissionsUpdated));
		getLifecycle().addObserver(new LocationServicesObserver(requireContext(), this::locationServicesUpdated));
		getLifecycle().addObserver(new BluetoothObserver(requireContext(), this::bluetoothUpdated));
		getLifecycle().addObserver(new NfcObserver(requireContext(), this::nfcUpdated));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_hid_keys, container, false);
	}

	@Override
	public void onDestroy() {
		// Dismissing the dialogs before destruction keeps them from outliving the fragment's
		// window.
		if (newRegistrationDialog != null) {
			newRegistrationDialog.dismiss();
		}
		if (registrationSuccessDialog != null) {
			registrationSuccessDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(int identifier, Bundle eventData) {
		// Identifier 200 opens the tutorial with type 2 and logs the event data passed from the
		// adapter.
		if (identifier == 200) {
			HidTutorialMainFragment.newInstance(2).show(getChildFragmentManager(), "");
			AnalyticsTracker.logEvent(getContext(), EventName.HID_VIEW_GUIDE_TAPPED.getKey(), eventData);

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the repeating refresh while the screen is not in the foreground.
		hidCardsPresenter.cancelRefresh(handler, getCards);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Warnings are re-evaluated on every resume, since permissions or settings may have
		// changed elsewhere; then the cards load at once and the repeating refresh starts.
		refreshView();
		showLoading();
		hidCardsPresenter.refreshCards(mobileKeysApiFacade);
		hidCardsPresenter.scheduleRefresh(handler, getCards);
	}

	@Override
	public void onSettingsSaved() {
		refreshView();
	}

	@Override
	public void onUpdate(int type) {
		// Codes from the presenter: 100 shows and 101 hides loading, 102 is endpoint setup
		// success, 103 is failure, 104 and 105 update the facade as set up or not personalized
		// before the presenter handles the endpoint change; other codes are ignored.
		switch (type) {
			case 101:
				hideLoading();
				break;
			case 100:
				showLoading();
				break;
			case 102:
				onEndpointSetupComplete();
				break;
			case 103:
				onEndpointSetupFailure();
				break;
			case 104:
				mobileKeysApiFacade.onEndpointSetUpComplete();
				hidCardsPresenter.handleEndpointUpdate(getContext(), mobileKeysApiFacade);
				break;
			case 105:
				mobileKeysApiFacade.endpointNotPersonalized();
				hidCardsPresenter.handleEndpointUpdate(getContext(), mobileKeysApiFacade);
				break;
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		cbreToolbar.setMenuIcon(R.drawable.ic_hid_settings);
		cbreToolbar.setOnMenuClickListener(() -> {
			// The fragment registers as the settings listener so that saving settings runs
			// refreshView, for example after the background location warning is ignored.
			HidSettingsFragment settingsScreen = HidSettingsFragment.newInstance(hidCardsPresenter.isFirstCard());
			settingsScreen.setOnSettingsSavedListener(this);
			settingsScreen.show(getChildFragmentManager(), "");
			AnalyticsTracker.logEvent(getContext(), EventName.HID_SETTINGS_TAPPED.getKey(), null);
		});
		RecyclerView rvHidKeys = view.findViewById(R.id.rv_hid_keys);
		rvHidKeys.setLayoutManager(new LinearLayoutManager(getActivity()));
		rvHidKeys.setAdapter(adapterHidCards);
		cvLocationPermissionWarning = view.findViewById(R.id.cvLocationPermissionWarning);
		locationServicesWarning = view.findViewById(R.id.locationServicesWarning);
		cvNfcWarning = view.findViewById(R.id.cvNfcWarning);
		cvBleWarning = view.findViewById(R.id.cvBleWarning);

		CustomMaterialButton btnContinue = view.findViewById(R.id.btn_register);
		btnContinue.setOnClickListener(v -> {
			AnalyticsTracker.logEvent(getContext(), EventName.HID_REGISTER_NEW_TAPPED.getKey(), null);
			showNewRegistrationDialog();
		});
		locationServicesWarning.setOnPositiveClick(v -> ContextUtilsKt.openLocationSettings(requireContext()));
		cvBleWarning.setOnPositiveClick(v -> ContextUtilsKt.requestBluetoothEnable(requireContext()));
		// Dismissing hides the card only until the next refreshView or observer callback shows it
		// again.
		cvBleWarning.setOnNegativeClick(v -> cvBleWarning.setVisibility(View.GONE));
		cvNfcWarning.setOnPositiveClick(v -> launchSettings(Settings.ACTION_NFC_SETTINGS));
		cvNfcWarning.setOnNegativeClick(v -> cvNfcWarning.setVisibility(View.GONE));
		cvLocationPermissionWarning.setOnPositiveClick(v -> PermissionUtilsKt.requestLocationPermissions(requireActivity(), sharedPrefWrapper, foregroundPermissions));
		// An invitation code from a dynamic link opens the registration dialog as soon as the view
		// exists, and showNewRegistrationDialog prefills it.
		if (AppUtils2.isNotBlank(invitationCodeFromDynamicLink)) {
			showNewRegistrationDialog();
		}

		// The danger colour is optional; when it is null, the headings keep their layout colours.
		Integer warningTextColor = cbreConfig.getColors().dangerTextColor;
		if (warningTextColor != null) {
			((TextView) view.findViewById(R.id.cardsWarningHeading)).setTextColor(warningTextColor);
			((TextView) view.findViewById(R.id.cardsWarningText)).setTextColor(warningTextColor);
		}
	}
}
