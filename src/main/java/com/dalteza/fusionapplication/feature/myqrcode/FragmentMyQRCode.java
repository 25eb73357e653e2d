/*
 * Shows a server-issued QR code that expires on a countdown and is fetched again each time the
 * countdown ends. The fragment registers with QRCodeNotifier when its view is created and
 * unregisters when the view is destroyed. makeCallToQRCodeAPI sends the request through
 * ApiManager, and the reply arrives later in update, which draws the bitmap and starts the
 * TimerProgressView. When the timer runs out it calls onComplete, which requests a new code, so
 * fetch, draw and countdown form a loop. onPause breaks that loop by resetting the timer, and
 * onResume restarts it with a new fetch. The window carries FLAG_SECURE while the view exists,
 * which blocks screenshots of the code.
 */
package com.dalteza.fusionapplication.feature.myqrcode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.common.consts.AppConsts;
import com.dalteza.fusionapplication.common.consts.AppSettings;
import com.dalteza.fusionapplication.customview.AdjustableImageHeaderView;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.ListSectionHeaderView;
import com.dalteza.fusionapplication.customview.TimerProgressView;
import com.dalteza.fusionapplication.data.model.BuildingDataModel;
import com.dalteza.fusionapplication.data.model.response.ResponseModel;
import com.dalteza.fusionapplication.managers.ApiManager;
import com.dalteza.fusionapplication.utility.FragmentRouter;
import com.dalteza.fusionapplication.utility.UiHelper;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName;
import com.google.zxing.EncodeHintType;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

import qr.QRCodeBuilder;

import notifiers.QRCodeNotifier;

public class FragmentMyQRCode extends CbreFragment implements Observer, TimerProgressView.TimerProgressListener {

    private ImageView ivQR;
    private TimerProgressView progress;
    /**
     * Time in milliseconds of the last accepted refresh tap; starting at 0 lets the first tap
     * always pass the check.
     */
    private long throttleTimestamp = 0;


    private void addObserver() {
        QRCodeNotifier.getInstance().addObserver(this);
    }

    private void deleteObserver() {
        QRCodeNotifier.getInstance().deleteObserver(this);
    }

    /**
     * The request sends refresh set to "1", and its reply comes back through the notifier to
     * update rather than here. With no network only a dialog appears, so no reply arrives and the
     * countdown stays stopped until the next refresh or resume.
     */
    private void makeCallToQRCodeAPI() {
        if (UiHelper.isNetworkConnected(requireContext())) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("refresh", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApiManager.getInstance().requestQrCode(getActivity(), jsonObject);
        } else {
            new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.no_network_title)
                    .setMessage(R.string.no_network_message_qr_code)
                    .setPositiveButton(R.string.common_ok, (dialog, which) -> dialog.dismiss()).create().show();
        }
    }

    public static FragmentMyQRCode newInstance() {
        return new FragmentMyQRCode();
    }

    @Override
    public void onComplete() {
        // TimerProgressView calls this when the countdown set in onViewCreated ends; the
        // successful reply then restarts the countdown in update, so the code is replaced once per
        // expiry period while the screen is shown.
        makeCallToQRCodeAPI();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_my_qrcode, container, false);
    }

    @Override
    public void onDestroyView() {
        deleteObserver();
        // Removes the secure flag set in onViewCreated, since the flag is on the activity window
        // and would otherwise stay after this screen is gone.
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the countdown while the screen is hidden; the fetch in onResume restarts it once a
        // code arrives.
        progress.reset();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fetch runs on a later pass of the main looper and is skipped if by then the view is
        // gone or detached, for example when the user leaves right after resuming.
        new Handler().post(() -> {
            View view = getView();
            if (view != null && view.isAttachedToWindow()) {
                makeCallToQRCodeAPI();
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white));
        addObserver();
        requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        AnalyticsTracker.trackScreen(getActivity(), ScreenName.MY_QR_CODE.getKey());

        cbreToolbar.setMenuIcon(R.drawable.ic_refresh);
        cbreToolbar.setOnMenuClickListener(() -> {
            // Ignore refresh taps within one second of the previous one
            long currentTimestamp = System.currentTimeMillis();
            long delta = currentTimestamp - throttleTimestamp;
            // Example: taps at 5000 ms and 5800 ms give a delta of 800, so the second tap is
            // dropped; a third tap at 6100 ms gives 1100 and is accepted.
            if (delta > 1000) {
                throttleTimestamp = currentTimestamp;
                // The timer is reset before the fetch so the old countdown cannot reach onComplete
                // and send a second request while this one is pending.
                progress.reset();
                makeCallToQRCodeAPI();
            }
        });

        BuildingDataModel buildingDataModel = cbreConfig.getBuildingData();

        progress = view.findViewById(R.id.progress);
        // Seconds are converted to milliseconds, so a qrExpirySeconds of 30 gives 30000.
        progress.setDuration(buildingDataModel.qrExpirySeconds * 1000);
        progress.setListener(this);

        AdjustableImageHeaderView header = view.findViewById(R.id.imageBanner);
        header.setTextSize(AdjustableImageHeaderView.ImageHeaderTextSize.BIG);
        header.setContentWithDrawable(getStringFromResourceWrapper(R.string.scan_qr), null, ContextCompat.getDrawable(requireContext(), R.drawable.locate_building));

        CustomTextView tv = view.findViewById(R.id.qrBlurb);
        tv.setText(getStringFromResourceWrapper(R.string.my_qr_code_header, buildingDataModel.buildingName));

        ListSectionHeaderView qrHeader = view.findViewById(R.id.qrHeader);
        qrHeader.setHeader(getStringFromResourceWrapper(R.string.my_qr_code));

        View eventScanner = view.findViewById(R.id.launch_event_scanner);
        eventScanner.setOnClickListener(v -> {
            FragmentRouter fragmentRouter = getFragmentRouter();
            if (fragmentRouter != null) fragmentRouter.startEventScanFragment();
        });

        this.ivQR = view.findViewById(R.id.ivQR);
    }

    @Override
    public void update(Observable o, Object arg) {

        // A null argument is treated as a failed request and gets a generic message, and an
        // "error" status shows the server's message. In both cases the timer is not started, so
        // nothing refreshes again until the user taps refresh or the screen resumes.
        if (o instanceof QRCodeNotifier) {
            if (arg == null) {
                showError(getStringFromResourceWrapper(R.string.error));
                return;
            }
            ResponseModel response = (ResponseModel) arg;
            if (response.status.equalsIgnoreCase("error")) {
                showError(response.message);
                return;
            }

            // Encodes the response data into a 410 by 410 pixel bitmap.
            QRCodeBuilder builder = QRCodeBuilder.of(response.data).setSize(410, 410);
            if (AppSettings.client == AppConsts.CLIENT.HKL) {
                // Smaller quiet zone around the code for this client
                builder.setHint(EncodeHintType.MARGIN, "1");
            }
            Bitmap img = builder.build();
            ivQR.setImageBitmap(img);
            // The countdown starts only after a successful draw, so the expiry period is measured
            // from the code actually on screen.
            progress.start();
        }


    }
}
