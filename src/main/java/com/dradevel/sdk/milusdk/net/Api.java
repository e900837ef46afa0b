/*
 * Declares the platform's endpoints for Retrofit and builds the one client that serves them. Each
 * method posts a caller-built RequestBody and yields an RxJava Observable that Gson fills. All but
 * reportBehavior wrap their data in BaseResponse, whose code RxSubscriber checks for 200. The
 * interceptor reads the token through Holder.context, which useContext sets. RxSubscriber's
 * constructor calls useContext, so the context is in place before a subscriber's request goes out.
 */
package com.dradevel.sdk.milusdk.net;

import android.content.Context;

import com.dradevel.sdk.milusdk.bean.AreaCodeBean;
import com.dradevel.sdk.milusdk.bean.DealLisInfo;
import com.dradevel.sdk.milusdk.bean.GetGameInfo;
import com.dradevel.sdk.milusdk.bean.GiftBagListInfo;
import com.dradevel.sdk.milusdk.bean.LoginInfo;
import com.dradevel.sdk.milusdk.bean.MemberInfo;
import com.dradevel.sdk.milusdk.bean.ReportBean;
import com.dradevel.sdk.milusdk.bean.TestEnterInfo;
import com.dradevel.sdk.milusdk.bean.TradeDetailInfo;
import com.dradevel.sdk.milusdk.bean.VerifyCodeInfo;
import com.dradevel.sdk.milusdk.bean.VersionInfo;
import com.dradevel.sdk.milusdk.bean.VouchersInfo;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The platform API: every call is a POST of a JSON body (multipart for the image upload) to its
 * own path under BASE_URL. The logged-in user's token goes with each request as the "token" header.
 */
public interface Api {
    /** The API server. The stand-in in stubs/ listens here by default. */
    String BASE_URL = "http://127.0.0.1:18431/";

    /**
     * MemberInfo answers from several paths share one class; Gson fills only the fields each JSON
     * has.
     */
    @POST("getMemberInfo") Observable<BaseResponse<MemberInfo>> getMemberInfo(@Body RequestBody body);
    /**
     * With Object as the data type, Gson yields maps, lists, strings, doubles or booleans as the
     * JSON dictates.
     */
    @POST("getAuthInfo") Observable<BaseResponse<Object>> getAuthInfo(@Body RequestBody body);
    @POST("getAreaCodeList") Observable<BaseResponse<List<AreaCodeBean>>> getAreaCodeList(@Body RequestBody body);
    @POST("getPayStatus") Observable<BaseResponse<MemberInfo>> getPayStatus(@Body RequestBody body);
    @POST("eventSubmit") Observable<BaseResponse<Object>> eventSubmit(@Body RequestBody body);
    @POST("enter") Observable<BaseResponse<MemberInfo>> enter(@Body RequestBody body);
    @POST("report") Observable<BaseResponse<Object>> report(@Body RequestBody body);
    @POST("getActivity") Observable<BaseResponse<MemberInfo>> getActivity(@Body RequestBody body);
    @POST("receiveGift") Observable<BaseResponse<MemberInfo>> receiveGift(@Body RequestBody body);
    /**
     * These four paths share GetGameInfo, each answer filling only its own fields.
     */
    @POST("getGameInfo") Observable<BaseResponse<GetGameInfo>> getGameInfo(@Body RequestBody body);
    @POST("getTopActivity") Observable<BaseResponse<GetGameInfo>> getTopActivity(@Body RequestBody body);
    @POST("getOpenServices") Observable<BaseResponse<GetGameInfo>> getOpenServices(@Body RequestBody body);
    @POST("createAlt") Observable<BaseResponse<Object>> createAlt(@Body RequestBody body);
    @POST("getGeneral") Observable<BaseResponse<GetGameInfo>> getGeneral(@Body RequestBody body);
    @POST("renameAlt") Observable<BaseResponse<Object>> renameAlt(@Body RequestBody body);
    @POST("setPassword") Observable<BaseResponse<Object>> setPassword(@Body RequestBody body);
    @POST("setFirstPassword") Observable<BaseResponse<LoginInfo>> setFirstPassword(@Body RequestBody body);
    @POST("certification") Observable<BaseResponse<MemberInfo>> certification(@Body RequestBody body);
    @POST("setPhone") Observable<BaseResponse<Object>> setPhone(@Body RequestBody body);
    @POST("unsetPhone") Observable<BaseResponse<Object>> unsetPhone(@Body RequestBody body);
    /**
     * The login paths all answer with LoginInfo; its token is what the interceptor sends, once a
     * LoginInfo is stored where DataUtil reads it.
     */
    @POST("login") Observable<BaseResponse<LoginInfo>> login(@Body RequestBody body);
    @POST("smsLogin") Observable<BaseResponse<LoginInfo>> smsLogin(@Body RequestBody body);
    @POST("tickLogin") Observable<BaseResponse<LoginInfo>> tickLogin(@Body RequestBody body);
    @POST("getVerifyCode") Observable<BaseResponse<VerifyCodeInfo>> getVerifyCode(@Body RequestBody body);
    @POST("getRandUsername") Observable<BaseResponse<MemberInfo>> getRandUsername(@Body RequestBody body);
    @POST("getGift") Observable<BaseResponse<GiftBagListInfo>> getGift(@Body RequestBody body);
    @POST("testEnter") Observable<BaseResponse<TestEnterInfo>> testEnter(@Body RequestBody body);
    @POST("receiveVoucher") Observable<BaseResponse<Object>> receiveVoucher(@Body RequestBody body);
    @POST("getVoucherList") Observable<BaseResponse<VouchersInfo>> getVoucherList(@Body RequestBody body);
    @POST("updateApp") Observable<BaseResponse<VersionInfo>> updateApp(@Body RequestBody body);
    @POST("boxAuth") Observable<BaseResponse<LoginInfo>> boxAuth(@Body RequestBody body);
    /**
     * Answers without a BaseResponse wrapper, so RxSubscriber's code check does not apply and the
     * ReportBean goes straight to _onNext.
     */
    @POST("reportBehavior") Observable<ReportBean> reportBehavior(@Body RequestBody body);
    @POST("discountComplaintSubmit") Observable<BaseResponse<Object>> discountComplaintSubmit(@Body RequestBody body);
    @POST("uploadImage") Observable<BaseResponse<DealLisInfo>> uploadImage(@Body RequestBody body);
    @POST("getTrade") Observable<BaseResponse<TradeDetailInfo>> getTrade(@Body RequestBody body);

    /**
     * Every call returns the same instance, built once when Holder is initialised.
     */
    static Api getDefault() {
        return Holder.api;
    }

    /** Remembers the application context whose stored login info supplies the token. */
    static void useContext(Context context) {
        // Keeps the application context, not the passed screen, so the static field does not hold
        // an Activity; a null context throws.
        Holder.context = context.getApplicationContext();
    }

    final class Holder {
        static Context context;
        /**
         * Built when Holder is first touched, whether by getDefault or useContext. Gson converts
         * bodies and answers, and the RxJava adapter turns each call into an Observable that sends
         * when subscribed.
         */
        static final Api api = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(new OkHttpClient.Builder().addInterceptor(chain -> {
                    Request.Builder request = chain.request().newBuilder();
                    // Reads the stored login on each request, so a new or cleared login applies to
                    // the next call; before useContext there is no context and no token.
                    String token = context == null ? null : DataUtil.getToken(context);
                    // Without a token the header is left out, not sent empty.
                    if (token != null) {
                        // header replaces any token header the request already had.
                        request.header("token", token);
                    }
                    return chain.proceed(request.build());
                }).build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(Api.class);
    }
}
