/*
 * Routes every call through send. Each public method names an endpoint, a request body, a tag, the
 * type to parse the answer into and the observable to publish on. send hands these to the shared
 * ApiClient. On an answer it checks for a forced update, parses the text with the client's Gson
 * and calls notifyObservers with the result; on an IOException it publishes null. Several methods
 * differ only in which observable hears the same endpoint's answer.
 */
package com.dalteza.fusionapplication.managers;

import android.content.Context;

import com.dalteza.fusionapplication.data.api.ApiClient;
import com.dalteza.fusionapplication.data.api.Endpoint;
import com.dalteza.fusionapplication.data.model.AuthModel;
import com.dalteza.fusionapplication.data.model.BuildingDataModel;
import com.dalteza.fusionapplication.data.model.ClientModel;
import com.dalteza.fusionapplication.data.model.response.ResponseModel;
import com.dalteza.fusionapplication.feature.buildinginfo.BuildingInfoModel;
import com.dalteza.fusionapplication.feature.feedback.FeedbackCategoryModel;
import com.dalteza.fusionapplication.feature.news.NewsModel;
import com.dalteza.fusionapplication.feature.noticeboard.NoticeBoardModel;
import com.dalteza.fusionapplication.feature.payment.CardModel;
import com.dalteza.fusionapplication.feature.scanmenu.ScanMenuModel;
import com.dalteza.fusionapplication.feature.servicerequest.ITRequestCategoryModel;
import com.dalteza.fusionapplication.feature.settings.ProfilePicModel;
import com.dalteza.fusionapplication.feature.tsr.old.NPSReasonModel;
import com.dalteza.fusionapplication.feature.tsr.old.TSRFormModel;
import com.dalteza.fusionapplication.feature.tsr.old.TSRModel;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Observable;

import cards.CardListObservable;
import notifier.CategoryListNotifier;
import notifier.ITSubmitNotifier;
import notifier.ResponseNotifier;
import notifier.ScanMenuNotifier;
import notifiers.FloorGroup;
import notifiers.NewsNotifier;
import notifiers.ProfilePicLoadNotifier;
import notifiers.ProfilePicUploadNotifier;
import notifiers.QRCodeNotifier;
import notifiers.TsrFormNotifier;
import notifiers.TsrResponseNotifier;
import observable.BuildingDataObservable;
import observable.ClientObservable;
import observable.ThemeObservable;
import observables.BuildingInfoObservable;
import observables.FeedbackObservable;
import observables.ReasonObservable;
import observables.RequestListObservable;
import observers.AuthorizationObservable;
import observers.BuildingObservable;
import observers.EmailValidationObservable;
import observers.ProfileObservable;
import observers.ResponseObservable;
import observers.ScanResultNotifier;
import observers.UserObservable;
import responses.ThemeResponse;

/**
 * The screens' calls to the backend. Each answer is parsed into the model the screen reads and
 * published on the observable that screen observes; null is published when the call fails. An
 * answer that asks for a forced update (513) shows the update dialog and is not published.
 */
public class ApiManager {

    /**
     * Tag that both QR code calls pass to the client, so their requests carry the same tag.
     */
    public static final String QRCODE_API_REQUEST = "QRCODE_API_REQUEST";

    private static ApiManager instance;

    /**
     * The client singleton is fetched once, when the manager is created.
     */
    private final ApiClient client = ApiClient.getInstance();

    /**
     * Lazily creates the one instance on the first call. It is synchronized so two threads calling
     * at once can't each create one.
     */
    public static synchronized ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    /**
     * The user key travels as the request tag, not in the body.
     */
    public void fetchClientData(Context context, JSONObject body, String userKey) {
        send(context, Endpoint.CLIENT, body, userKey, ClientModel.class, ClientObservable.getInstance());
    }

    public void fetchTheme(Context context, JSONObject body) {
        send(context, Endpoint.THEME, body, null, ThemeResponse.class, ThemeObservable.getInstance());
    }

    /**
     * Same request and observable as fetchTheme.
     */
    public void getTheme(Context context, JSONObject body) {
        send(context, Endpoint.THEME, body, null, ThemeResponse.class, ThemeObservable.getInstance());
    }

    /**
     * Building answers go to BuildingDataObservable here and to BuildingObservable from
     * getBuildingDetails. Only observers of the chosen one hear the answer.
     */
    public void fetchBuildingData(Context context, JSONObject body, String tag) {
        send(context, Endpoint.BUILDING, body, tag, BuildingDataModel.class, BuildingDataObservable.getInstance());
    }

    public void getBuildingDetails(Context context, JSONObject body, String tag) {
        send(context, Endpoint.BUILDING, body, tag, BuildingDataModel.class, BuildingObservable.getInstance());
    }

    /** Registration answers on ProfileObservable, a profile update on ScanResultNotifier. */
    public void createUser(Context context, JSONObject body, boolean isUpdate) {
        send(context, Endpoint.USER, body, null, ResponseModel.class,
                isUpdate ? (Observable) ScanResultNotifier.getInstance() : ProfileObservable.getInstance());
    }

    /**
     * getAuth, requestAuthorization and synchronize all call the AUTH endpoint with no body and
     * parse AuthModel. They differ only in the observable, so the observer that reacts depends on
     * which method was called.
     */
    public void getAuth(Context context) {
        send(context, Endpoint.AUTH, null, null, AuthModel.class, UserObservable.getInstance());
    }

    public void requestAuthorization(Context context) {
        send(context, Endpoint.AUTH, null, null, AuthModel.class, AuthorizationObservable.getInstance());
    }

    public void synchronize(Context context) {
        send(context, Endpoint.AUTH, null, null, AuthModel.class, EmailValidationObservable.getInstance());
    }

    public void sendVerificationEmail(Context context, JSONObject body) {
        send(context, Endpoint.EMAIL_VERIFICATION, body, null, ResponseModel.class, ResponseObservable.getInstance());
    }

    public void eraseData(Context context, JSONObject body) {
        send(context, Endpoint.USER_ERASE, body, null, ResponseModel.class, FloorGroup.getInstance());
    }

    public void getQRCode(Context context, JSONObject body) {
        send(context, Endpoint.QR_CODE, body, QRCODE_API_REQUEST, ResponseModel.class, QRCodeNotifier.getInstance());
    }

    /**
     * Same request, tag and observable as getQRCode.
     */
    public void requestQrCode(Context context, JSONObject body) {
        send(context, Endpoint.QR_CODE, body, QRCODE_API_REQUEST, ResponseModel.class, QRCodeNotifier.getInstance());
    }

    public void getProfilePic(Context context) {
        send(context, Endpoint.PROFILE_PIC, null, null, ProfilePicModel.class, ProfilePicLoadNotifier.getInstance());
    }

    public void uploadProfilePic(Context context, JSONObject body) {
        send(context, Endpoint.PROFILE_PIC_UPLOAD, body, null, ProfilePicModel.class, ProfilePicUploadNotifier.getInstance());
    }

    public void fetchBuildingInfo(Context context) {
        send(context, Endpoint.BUILDING_INFO, null, null, BuildingInfoModel.class, BuildingInfoObservable.getInstance());
    }

    public void fetchNews(Context context, JSONObject body) {
        send(context, Endpoint.NEWS, body, null, NewsModel.class, NewsNotifier.getInstance());
    }

    /** Nobody waits for this answer. */
    public void postNewsViewed(Context context, JSONObject body) {
        // With a null target, send publishes nothing on success or failure, but a forced-update
        // answer still shows the dialog.
        send(context, Endpoint.NEWS_VIEWED, body, null, ResponseModel.class, null);
    }

    public void fetchNoticeBoard(Context context, JSONObject body) {
        send(context, Endpoint.NOTICE_BOARD, body, null, NoticeBoardModel.class, ResponseNotifier.getInstance());
    }

    /**
     * fetchCategories and fetchITCategories both publish on CategoryListNotifier, with
     * FeedbackCategoryModel and ITRequestCategoryModel respectively. An observer of it receives
     * both, so the argument's type tells them apart.
     */
    public void fetchCategories(Context context) {
        send(context, Endpoint.FEEDBACK_CATEGORIES, null, null, FeedbackCategoryModel.class, CategoryListNotifier.getInstance());
    }

    public void sendRequest(String tag, Context context, JSONObject body) {
        // The caller's tag goes to the client with the request. Feedback and IT submissions share
        // ITSubmitNotifier.
        send(context, Endpoint.FEEDBACK, body, tag, ResponseModel.class, ITSubmitNotifier.getInstance());
    }

    public void fetchITCategories(Context context) {
        send(context, Endpoint.IT_CATEGORIES, null, null, ITRequestCategoryModel.class, CategoryListNotifier.getInstance());
    }

    public void submitRequest(String tag, Context context, JSONObject body) {
        send(context, Endpoint.IT_REQUEST, body, tag, ResponseModel.class, ITSubmitNotifier.getInstance());
    }

    public void getFormVariables(Context context, JSONObject body) {
        send(context, Endpoint.TSR_FORM, body, null, TSRFormModel.class, TsrFormNotifier.getInstance());
    }

    public void submitTsr(Context context, JSONObject body) {
        send(context, Endpoint.TSR_SUBMIT, body, null, ResponseModel.class, TsrResponseNotifier.getInstance());
    }

    public void fetchTsrs(Context context, JSONObject body) {
        send(context, Endpoint.TSR_LIST, body, null, TSRModel.class, RequestListObservable.getInstance());
    }

    public void getNpsReasons(Context context, JSONObject body) {
        send(context, Endpoint.NPS_REASONS, body, null, NPSReasonModel.class, ReasonObservable.getInstance());
    }

    public void submitNpsScore(Context context, JSONObject body) {
        send(context, Endpoint.NPS_SCORE, body, null, ResponseModel.class, FeedbackObservable.getInstance());
    }

    public void callAfterScanApi(Context context, JSONObject body) {
        send(context, Endpoint.SCAN, body, null, ScanMenuModel.class, ScanMenuNotifier.getInstance());
    }

    /** The card list comes in the repositories' form, {"data": [...]}. */
    public void fetchCards(Context context) {
        // A TypeToken subclass captures ArrayList<CardModel> with its element type, which a Class
        // object can't express. Gson then builds CardModel items instead of maps.
        send(context, Endpoint.CARDS, null, null, new TypeToken<ArrayList<CardModel>>() {}.getType(),
                CardListObservable.getInstance());
    }

    /**
     * Using Type rather than Class lets both plain model classes and the generic card list type
     * pass through. target may be null for calls that nobody waits on.
     */
    private void send(Context context, Endpoint endpoint, JSONObject body, Object tag, Type type, Observable target) {
        client.send(endpoint, null, body, null, tag, new ApiClient.Listener() {
            @Override
            public void onResponse(int code, String text) {
                // The forced-update check runs first and for every answer, even when there is no
                // target; when it returns true, nothing is published. The code argument isn't
                // read, so any answer text is parsed, whatever its status.
                if (AppUtils.handleForceUpdate(context, text) || target == null) {
                    return;
                }
                // A body that doesn't match the type reaches observers as null, the same value a
                // network failure gives.
                target.notifyObservers(parse(endpoint, text, type));
            }

            @Override
            public void onFailure(IOException e) {
                if (target != null) {
                    // Observers get null here too, so they can't tell a failed call from an answer
                    // that didn't parse.
                    target.notifyObservers(null);
                }
            }
        });
    }

    /**
     * Turns the answer text into an object of the given type. It returns null on any
     * RuntimeException, which covers Gson's JsonSyntaxException and JsonParseException.
     */
    private Object parse(Endpoint endpoint, String text, Type type) {
        try {
            if (endpoint == Endpoint.CARDS) {
                // Example: a data array of two card objects yields an ArrayList of two CardModel.
                // A non-object answer makes getAsJsonObject throw, which gives null. A missing
                // data member gives a null element, which Gson turns into null.
                JsonElement data = JsonParser.parseString(text).getAsJsonObject().get("data");
                return client.getGson().fromJson(data, type);
            }
            // For every other endpoint, the whole answer text is mapped onto the type.
            return client.getGson().fromJson(text, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
