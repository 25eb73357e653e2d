/*
 * Collects static helpers for opening external links and for small UI tasks. handleExternalLink,
 * also reachable as openExternalLink, switches on a link model's type. It launches an email or
 * dial intent, opens a web page in the in-app web view or a Custom Tab, or opens a deep link
 * through openLinkOrFallback, and then logs analytics for the tap. Deep links using the internal
 * navigation scheme are routed to MainActivity's navigator instead of leaving the app, and failed
 * launches fall back to a backup URL or an error toast. The other helpers stand alone: centered
 * RecyclerView scrolling, touch-area expansion, bitmap scaling and capture, screen metrics, and a
 * static request code that setRequestCode stores and getRequestCode returns.
 */
package com.dalteza.fusionapplication.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.TouchDelegate;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.MainActivity;
import com.dalteza.fusionapplication.data.model.AndroidDeepLinkField;
import com.dalteza.fusionapplication.data.model.ExternalLinksFieldsModel;
import com.dalteza.fusionapplication.externalrequest.ExternalNavigator;
import com.dalteza.fusionapplication.externalrequest.Navigator;
import com.dalteza.fusionapplication.feature.webview.FragmentToolbarWebView;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.EventName;
import com.dalteza.fusionapplication.utility.analytics.model.EventParameter;
import com.google.android.material.tabs.TabLayout;

import java.util.Calendar;

import dialog.DialogDismissListener;
import launcher.IntentLauncher;
import kotlin.Unit;
import timber.log.Timber;

public class ExternalLinkHelper {
    /**
     * Written only by setRequestCode and read only by getRequestCode. Because it is static, one
     * value is shared by every caller in the process, and it reads 0 until it is first set.
     */
    private static int pendingRequestCode;

    /**
     * Receives the exception thrown when openWebLink fails to launch a Custom Tab.
     */
    public interface ErrorCallback {
        void onError(Exception e);
    }

    /**
     * Tries primaryUrl first, then backupUrl. Returns primaryUrl when it was handled, backupUrl
     * when that passed URL validation, or null when neither could be used. handleExternalLink
     * records this result in its deep-link analytics event.
     */
    public static String openLinkOrFallback(Context context, String primaryUrl, String backupUrl) {
        Intent intent = null;
        Uri normalizedUri = null;
        try {
            // Uri.parse throws on a null primaryUrl. The catch then leaves both locals null, so
            // control skips the internal and external attempts and drops through to the backup
            // URL.
            normalizedUri = Uri.parse(primaryUrl);
            intent = new Intent(Intent.ACTION_VIEW, normalizedUri);
        } catch (Exception e) {
            Timber.e(e);
        }
        if (isInternalNavigationUri(context, normalizedUri)) {
            String typeIdString = normalizedUri.getQueryParameter("typeId");
            String id = normalizedUri.getQueryParameter("id");
            navigateToDestination(context, ExternalNavigator.parseTypeId(typeIdString), id);
            return primaryUrl;
        }
        if (intent != null) {
            try {
                // Only ActivityNotFoundException leads to the fallback; any other exception from
                // startActivity propagates to the caller.
                context.startActivity(intent);
                return primaryUrl;
            } catch (ActivityNotFoundException e) {
                // no app handles the link, fall back to the backup url
            }
        }
        return openUrlIfValid(context, backupUrl);
    }

    /**
     * Returns url whenever it passes URLUtil.isValidUrl, even if the Custom Tab then fails and
     * only the "deeplink" error toast appears. Null or invalid input returns null and shows
     * nothing.
     */
    private static String openUrlIfValid(Context context, String url) {
        if (URLUtil.isValidUrl(url)) {
            try {
                openCustomTab(context, url);
            } catch (Exception e) {
                showLinkError(context, "deeplink");
            }
            return url;
        }
        return null;
    }

    public static void dialPhone(Context context, String phone) {
        IntentLauncher.startActivitySimple(UiHelper.createDialIntent(context, phone), context);
    }

    /**
     * The MainActivity check is what makes the unchecked cast in navigateToDestination succeed on
     * this path. The scheme and host comparisons are exact string matches.
     */
    private static boolean isInternalNavigationUri(Context context, Uri uri) {
        return uri != null && TextUtils.equals(uri.getScheme(), "sampleapp") && TextUtils.equals(uri.getHost(), "navigation") && (context instanceof MainActivity);
    }

    /**
     * An unknown type id yields no destination, and the call then does nothing. Public callers
     * must pass a MainActivity, because the context is cast without a check. The navigator is set
     * before the list fragment is flagged as selected.
     */
    public static void navigateToDestination(Context context, int typeId, String id) {
        Navigator.Destination destination = ExternalNavigator.fromTypeId(typeId);
        if (destination != null) {
            MainActivity act = (MainActivity) context;
            act.setNavigator(new ExternalNavigator(context).createNavigator(destination, id, null));
            act.setListFragmentSelected(true);
        }
    }

    /**
     * The in-app web view is used only when all three conditions hold. PDFs, non-Activity contexts
     * and an unset flag go to a Custom Tab instead. The ".pdf" test is case-sensitive. A launch
     * failure is reported through callback, which must be non-null for that case.
     */
    public static void openWebLink(boolean useInternalBrowser, Context context, String url, String title, ErrorCallback callback) {
        if (useInternalBrowser && (context instanceof Activity) && !url.endsWith(".pdf")) {
            FragmentToolbarWebView.newInstance(url, false, false, title).display((Activity) context);
            return;
        }
        try {
            openCustomTab(context, url);
        } catch (Exception e) {
            callback.onError(e);
        }
    }

    /**
     * Scrolls so the item at position ends centered in the list. Nothing happens when
     * createSmoothScroller returns null.
     */
    public static void smoothScrollToPosition(final LinearLayoutManager layoutManager, RecyclerView recyclerView, int position) {
        RecyclerView.SmoothScroller smoothScroller = createSmoothScroller(recyclerView, layoutManager);
        if (smoothScroller != null) {
            smoothScroller.setTargetPosition(position);
            layoutManager.startSmoothScroll(smoothScroller);
        }
    }

    public static void sendEmail(Context context, String email) {
        IntentLauncher.startActivitySimple(UiHelper.createEmailIntent(email), context);
    }

    public static void setRequestCode(int requestCode) {
        pendingRequestCode = requestCode;
    }

    /**
     * Substitutes the link type, for example "web", for the placeholder in the localized message
     * and shows the result as a short toast. replaceAll treats the placeholder as a regex; it
     * holds only letters and underscores, so it matches literally.
     */
    private static void showLinkError(Context context, String type) {
        String message = context.getResources().getString(R.string.external_link_error)
                .replaceAll("__EXTERNAL_LINK_TYPE__", type);
        UiHelper.showToast(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * Non-empty caller extras are logged as they are, and then type, appName, analyticsKey and
     * prompt are ignored. Otherwise a bundle is built holding the link type, the origin app name,
     * prompt under analyticsKey, and the current date in ISO form.
     */
    private static void logLinkTapped(Context context, String type, String analyticsKey, String prompt, String appName, Bundle extras) {
        if (extras == null || extras.isEmpty()) {
            extras = new Bundle();
            extras.putString(EventParameter.LINK_TYPE.getKey(), type);
            extras.putString(EventParameter.ORIGIN.getKey(), appName);
            extras.putString(analyticsKey, prompt);
            extras.putString(EventParameter.DATE.getKey(), DateTimeUtil.formatIsoDate(Calendar.getInstance().getTime()));
        }
        AnalyticsTracker.logEvent(context, EventName.EXTERNAL_LINK_TAPPED.getKey(), extras);
    }

    /**
     * Returns {dx, dy} needed to center targetView. An axis the layout manager cannot scroll stays
     * 0, so a vertical list yields {0, dy}.
     */
    private static int[] computeScrollOffsets(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] result = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            result[0] = getOffsetToCenter(layoutManager, targetView, OrientationHelper.createHorizontalHelper(layoutManager));
        }
        if (layoutManager.canScrollVertically()) {
            result[1] = getOffsetToCenter(layoutManager, targetView, OrientationHelper.createVerticalHelper(layoutManager));
        }
        return result;
    }

    /**
     * Scales each axis independently, so the aspect ratio is not kept. A 200x100 source scaled to
     * 100x100 gives scaleX 0.5 and scaleY 1.0. Because the matrix already scales, the source is
     * drawn at the origin.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        Bitmap scaledBitmap = Bitmap.createBitmap(width, height, bitmap.getConfig());
        float scaleX = ((float) width) / ((float) bitmap.getWidth());
        float scaleY = ((float) height) / ((float) bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY, 0.0f, 0.0f);
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(matrix);
        Paint paint = new Paint(2);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);

        return scaledBitmap;
    }

    // Scroller that settles the target view in the center of the list.
    private static LinearSmoothScroller createSmoothScroller(RecyclerView recyclerView, final RecyclerView.LayoutManager layoutManager) {
        // Returning null lets smoothScrollToPosition skip layout managers that cannot report a
        // scroll direction.
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return null;
        }
        return new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected void onTargetFound(View view, RecyclerView.State state, Action action) {
                // Replaces the default snap with the centering offsets. Duration comes from the
                // larger of the two distances, and a zero distance gives zero time, so no update
                // is issued.
                int[] offsets = computeScrollOffsets(layoutManager, view);
                int x = offsets[0];
                int y = offsets[1];
                int calculateTimeForDeceleration = calculateTimeForDeceleration(Math.max(Math.abs(x), Math.abs(y)));
                if (calculateTimeForDeceleration > 0) {
                    action.update(x, y, calculateTimeForDeceleration, this.mDecelerateInterpolator);
                }
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel scale inversely with screen density. At 420 dpi this
                // gives 70 / 420 ≈ 0.167 ms per pixel, and a larger value means a slower scroll.
                return 70.0f / displayMetrics.densityDpi;
            }
        };
    }

    /**
     * Child center minus list center, both in integer pixels. With clipToPadding, start 300 and a
     * 100-pixel child, the child center is 350. With a 20-pixel start padding and 1000 of space,
     * the list center is 520. The result is -170, a scroll back by 170 pixels.
     */
    private static int getOffsetToCenter(RecyclerView.LayoutManager layoutManager, View view, OrientationHelper orientationHelper) {
        int decoratedStart = orientationHelper.getDecoratedStart(view);
        int decoratedMeasurement = orientationHelper.getDecoratedMeasurement(view) / 2;
        if (layoutManager.getClipToPadding()) {
            return decoratedStart + decoratedMeasurement - (orientationHelper.getStartAfterPadding() + orientationHelper.getTotalSpace() / 2);
        }
        return decoratedStart + decoratedMeasurement - orientationHelper.getEnd() / 2;
    }

    /**
     * The argument order is swapped on purpose: view hosts the delegate and view2 is the child
     * whose touch area grows. The listener is never removed, so the area is recomputed after every
     * layout pass.
     */
    public static void expandTouchTarget(View view, View view2, float f) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(() ->
                applyTouchDelegate(view2, view, f));
    }

    /**
     * Here view is the target and view2 the host. A target that is not shown sets a null delegate,
     * which clears any earlier expansion.
     */
    private static void applyTouchDelegate(View view, View view2, float extraSpace) {
        TouchDelegate touchDelegate = null;

        if (view.isShown()) {
            Rect targetViewRect = new Rect();
            view.getHitRect(targetViewRect);

            int[] fragmentViewCoords = new int[2];
            view2.getLocationInWindow(fragmentViewCoords);

            int[] nestedLayoutCoords = new int[2];
            ((View) view.getParent()).getLocationInWindow(nestedLayoutCoords);
            // The hit rect is relative to the target's parent, so it is shifted into host
            // coordinates by the parent-to-host window offset. With the parent at (40,300), the
            // host at (0,200) and a rect at (10,5), the rect moves to (50,105). The target's
            // parent must be a View for the cast.
            targetViewRect.left += (nestedLayoutCoords[0] - fragmentViewCoords[0]);
            targetViewRect.right += (nestedLayoutCoords[0] - fragmentViewCoords[0]);
            targetViewRect.top += (nestedLayoutCoords[1] - fragmentViewCoords[1]);
            targetViewRect.bottom += (nestedLayoutCoords[1] - fragmentViewCoords[1]);

            // Grows each side by extraSpace and truncates to int. With 24, the corner at (50,105)
            // becomes (26,81).
            targetViewRect.top = (int) (targetViewRect.top - extraSpace);
            targetViewRect.bottom = (int) (targetViewRect.bottom + extraSpace);
            targetViewRect.left = (int) (targetViewRect.left - extraSpace);
            targetViewRect.right = (int) (targetViewRect.right + extraSpace);

            touchDelegate = new TouchDelegate(targetViewRect, view);
        }

        view2.setTouchDelegate(touchDelegate);
    }

    /**
     * A zero labelRes means the label was set as plain text, so nonLocalizedLabel is used instead
     * of a resource lookup.
     */
    public static String getAppName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getResources().getString(stringId);
    }

    /**
     * Measures with UNSPECIFIED so the view takes its natural size, then lays it out at the origin
     * before drawing. This changes the view's own bounds. A view that measures to zero width or
     * height makes createBitmap throw.
     */
    public static Bitmap captureViewBitmap(View view) {
        view.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);

        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(canvas);

        return bitmap;
    }

    public static int getRequestCode() {
        return pendingRequestCode;
    }

    /**
     * Deep links prefer androidSchema and use androidUrl only when the schema is blank; the link
     * type match ignores case. Every other type returns linkAddress.
     */
    public static String getLinkUrl(ExternalLinksFieldsModel externalLink) {
        String linkUrl;
        if (externalLink.linkType.equalsIgnoreCase("deeplink")) {
            AndroidDeepLinkField deepLinkField = externalLink.androidDeepLinkField;
            if (AppUtils2.isNotBlank(deepLinkField.androidSchema)) {
                linkUrl = deepLinkField.androidSchema;
            } else {
                linkUrl = deepLinkField.androidUrl;
            }
        } else {
            linkUrl = externalLink.linkAddress;
        }
        return linkUrl;
    }

    public static int getScreenWidthFraction(Activity activity, float fraction) {
        try {
            // Fractions outside (0, 1] are treated as 1. On a 1080-pixel screen, 0.8 gives 864,
            // and 0 gives 1080. Any failure while reading the display returns 0.
            fraction = (fraction <= 0.0f || fraction > 1.0f) ? 1.0f : fraction;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            return (int) (displayMetrics.widthPixels * fraction);
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's own dimen by name. If the lookup returns no positive id, the
        // height is reported as 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getTabMeasuredWidth(TabLayout.Tab tab) {
        return tab.view.getMeasuredWidth();
    }

    public static void handleExternalLink(final Context context, ExternalLinksFieldsModel externalLinksFieldsModel, final String analyticsKey, final String prompt, final String appName, final String currentScreen, final String layerName, final Bundle extras) {
        // Lowercasing makes the switch match types such as "Web" or "EMAIL". A type with no case
        // does nothing and logs nothing. In every handled case the tap is logged right after the
        // launch call returns, whether or not the launch worked.
        final String linkType = externalLinksFieldsModel.linkType.toLowerCase();
        final String address = externalLinksFieldsModel.linkAddress;
        final String id = String.valueOf(externalLinksFieldsModel.id);
        AndroidDeepLinkField androidDeepLinkField = externalLinksFieldsModel.androidDeepLinkField;
        switch (linkType) {
            case "email":
                IntentLauncher.startActivityOrFallback(UiHelper.createEmailIntent(address), context,
                        () -> onEmailError(context, linkType));
                logLinkTapped(context, linkType, analyticsKey, prompt, appName, extras);
                AnalyticsTracker.logLinkEvent(context, EventName.EXTERNAL_LINK_EMAIL_TAPPED.getKey(), currentScreen, layerName, id);
                break;
            case "web":
                openWebLink(externalLinksFieldsModel.useInternalBrowser, context, address, externalLinksFieldsModel.btnText, e -> onWebError(context, linkType, e));
                logLinkTapped(context, linkType, analyticsKey, prompt, appName, extras);
                AnalyticsTracker.logLinkEvent(context, EventName.EXTERNAL_LINK_WEB_TAPPED.getKey(), currentScreen, layerName, id);
                // Library targets get a further event that carries the target id as a string.
                if ("library".equals(externalLinksFieldsModel.linkToType)) {
                    AnalyticsTracker.logLibraryLink(context, String.valueOf(externalLinksFieldsModel.linkToId));
                }
                break;
            case "deeplink":
                // Both deep-link fields go to openLinkOrFallback, unlike getLinkUrl, which picks
                // only one of them.
                final String url = ExternalLinkHelper.openLinkOrFallback(context, androidDeepLinkField.androidSchema, androidDeepLinkField.androidUrl);
                logLinkTapped(context, linkType, analyticsKey, prompt, appName, extras);
                // This event takes the resolved URL, possibly null, where the other cases pass
                // layerName.
                AnalyticsTracker.logLinkEvent(context, EventName.EXTERNAL_LINK_DEEPLINK_TAPPED.getKey(), currentScreen, url, id);
                break;
            case "phone":
                IntentLauncher.startActivityOrFallback(UiHelper.createDialIntent(context, address), context,
                        () -> onPhoneError(context, linkType));
                logLinkTapped(context, linkType, analyticsKey, prompt, appName, extras);
                AnalyticsTracker.logLinkEvent(context, EventName.EXTERNAL_LINK_PHONE_TAPPED.getKey(), currentScreen, layerName, id);
                break;
        }
    }

    private static void onWebError(Context context, String linkType, Exception e) {
        showLinkError(context, linkType);
    }

    /**
     * Returns Unit because the fallback passed to IntentLauncher is a Kotlin function type, and
     * Java lambdas for it must return Unit.INSTANCE.
     */
    private static Unit onEmailError(Context context, String linkType) {
        showLinkError(context, linkType);
        return Unit.INSTANCE;
    }

    private static Unit onPhoneError(Context context, String linkType) {
        showLinkError(context, linkType);
        return Unit.INSTANCE;
    }

    public static void showSettingsDialog(final Context context, SpannableString message) {
        Resources resources = context.getResources();
        // The title is empty, the positive button is labelled with the settings string, and the
        // negative button uses the dismiss text.
        showDialog(context, "", message, resources.getString(R.string.settings), resources.getString(R.string.dismiss_button_text));
    }

    // Dialog whose positive action opens the app's system settings page.
    public static void showDialog(final Context context, String title, SpannableString content, String positiveAction, String negativeAction) {
        UiHelper.showConfirmDialog(
                context,
                title,
                content,
                positiveAction,
                negativeAction,
                true,
                new DialogDismissListener() {

                    @Override
                    public void onPositiveClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A "package:" URI with this app's package name opens this app's details
                        // page in system settings.
                        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                        context.startActivity(intent);
                    }
                }
        );
    }

    public static void ignoreStringPair(String a, String b) {
    }

    public static void ignoreStringPairAlt(String a, String b) {
    }

    public static void openCustomTab(Context context, String url) {
        // The URL is normalized by UiHelper.toHttpUrl before launch. launchUrl can throw when
        // nothing can open it, which is why openWebLink and openUrlIfValid wrap this call.
        url = UiHelper.toHttpUrl(url);

        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        customTabsIntent.launchUrl(context, Uri.parse(url));
    }

    /*
     * The names below are the ones callers use for the helpers above.
     */

    public static void openExternalLink(final Context context, ExternalLinksFieldsModel externalLinksFieldsModel, final String analyticsKey, final String prompt, final String appName, final String currentScreen, final String layerName, final Bundle extras) {
        // Identical to handleExternalLink; all arguments are passed unchanged.
        handleExternalLink(context, externalLinksFieldsModel, analyticsKey, prompt, appName, currentScreen, layerName, extras);
    }

    public static void expandTouchArea(View view, View view2, float f) {
        // Keeps the same swapped order: view is the host and view2 the child being enlarged.
        expandTouchTarget(view, view2, f);
    }

    public static void logDebug(String a, String b) {
        ignoreStringPair(a, b);
    }
}
