/*
 * Wraps the SDK's backend calls (account and member data, box authorization, event and role
 * reports, gifts, vouchers, alt accounts, phone binding, passwords, complaints, image upload and
 * update checks) as methods that build a request body, give the Api call and a subscriber to one
 * shared RxManager, and pass the response data to a callback from the caller. getInstance must run
 * first, since it is the only place the RxManager is created, and each later call replaces the
 * static Context that subscribers, toasts and preference writes use. Some success handlers also
 * write results to SPUtils, and the two box-auth methods chain into getMemberInfo before they
 * report the login. Failure handling differs by method: it may log, show a toast, pass the message
 * to the success callback, or do nothing.
 */
package com.dradevel.sdk.milusdk.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevel.sdk.milusdk.bean.AreaCodeBean;
import com.dradevel.sdk.milusdk.bean.DealLisInfo;
import com.dradevel.sdk.milusdk.bean.GetGameInfo;
import com.dradevel.sdk.milusdk.bean.GiftBagListInfo;
import com.dradevel.sdk.milusdk.bean.LoginInfo;
import com.dradevel.sdk.milusdk.bean.MemberInfo;
import com.dradevel.sdk.milusdk.bean.ReportBean;
import com.dradevel.sdk.milusdk.bean.TestEnterInfo;
import com.dradevel.sdk.milusdk.bean.VersionInfo;
import com.dradevel.sdk.milusdk.interfaces.FileCallBack;
import com.dradevel.sdk.milusdk.interfaces.ObjectCallBack;
import com.dradevel.sdk.milusdk.net.Api;
import com.dradevel.sdk.milusdk.net.BaseResponse;
import com.dradevel.sdk.milusdk.net.DisplayUtil;
import com.dradevel.sdk.milusdk.net.GfRxSubscriber;
import com.dradevel.sdk.milusdk.net.RxManager;
import com.dradevel.sdk.milusdk.net.RxSubscriber;
import com.dradevel.sdk.milusdk.net.SPUtils;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.ActivitysCallBack;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.CeateAltCallBack;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.CeateAltCallBacks;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.GameInfoCallBack;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.GeneralCallBack;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.GiftBagCallBack;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.LoginfoCallBack;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.MemberInfoCallBack;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.OnCallBackListener;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.ReportBehaviorCallBack;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.ReportCallBack;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.TestEnterCallBack;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.UpdateCallBack;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.UserInfoCallBack;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.VoucherCallBack;
import com.dradevel.sdk.milusdk.widget.SpUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in static fields, so every reference to this class shares one RxManager and one
 * Context, whatever code obtained it.
 */
public class DataRequestUtil {
    /**
     * Assigned only inside getInstance, together with the instance. Every request method below
     * adds its subscription here, so requests depend on getInstance having created it.
     */
    static RxManager mRxManage;
    /**
     * Overwritten on every getInstance call, not only the first. Each subscriber, toast and
     * SPUtils write therefore uses the Context passed most recently, even if that screen differs
     * from the one that built the instance.
     */
    static Context mContext;
    static DataRequestUtil instance;

    /**
     * Stores the given Context on every call, then creates the instance and its RxManager only
     * while instance is still null. A second call with a new Context keeps the existing instance
     * and manager but redirects all later requests to that Context.
     */
    public static DataRequestUtil getInstance(Context context) {
        mContext = context;
        if (instance == null) {
            synchronized (DataRequestUtil.class) {
                instance = new DataRequestUtil();
                mRxManage = new RxManager();
            }
        }
        return instance;
    }

    //    获取用户信息
    public void getMemberInfo(final MemberInfoCallBack commonCallBack) {
        // An empty JSONObject serializes to "{}", so this endpoint gets an empty JSON body. Every
        // request below with no parameters builds its body the same way.
        JSONObject jsonObject = new JSONObject();
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // The subscriber is typed on the BaseResponse envelope, so the payload is read from its
        // data field and not from the response itself.
        mRxManage.addSubscription(Api.getDefault().getMemberInfo(requestBody), new RxSubscriber<BaseResponse<MemberInfo>>(mContext, false) {
            @Override
            protected void _onNext(BaseResponse<MemberInfo> bean) {
                // The mobile code is written to preferences before the callback runs, so code
                // reacting to the callback can already read it under "sp_key_is_quhao".
                SPUtils.setSharedStringData(mContext, "sp_key_is_quhao", bean.getData().getMobileCode());
                commonCallBack.getCallBack(bean.data);
            }

            @Override
            protected void _onError(String message) {
                Log.e("assdasdsadas", "onClick:vv===" + message);
            }
        });
    }

    //    获取用户登陆信息
    public void getUserInfo(final UserInfoCallBack userInfoCallBack) {
        JSONObject jsonObject = new JSONObject();
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // The payload type is Object, so the callback gets the raw data value and must do any
        // conversion itself.
        mRxManage.addSubscription(Api.getDefault().getAuthInfo(requestBody), new RxSubscriber<BaseResponse<Object>>(mContext, false) {
            @Override
            protected void _onNext(BaseResponse<Object> bean) {
                userInfoCallBack.getCallBack(bean.data);
            }

            // Failures are dropped silently: userInfoCallBack is never called, so a caller waiting
            // on it gets no signal that the request failed.
            @Override
            protected void _onError(String message) {

            }
        });
    }

    //    获取国家区号列表
    public void getAreaCodeList(final OnCallBackListener onCallBackListener) {
        JSONObject jsonObject = new JSONObject();
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // The whole area-code list from data goes to the listener in one call. Like getUserInfo,
        // an error produces no callback.
        mRxManage.addSubscription(Api.getDefault().getAreaCodeList(requestBody), new RxSubscriber<BaseResponse<List<AreaCodeBean>>>(mContext, true) {
            @Override
            protected void _onNext(BaseResponse<List<AreaCodeBean>> bean) {
                onCallBackListener.callBack(bean.data);
            }

            @Override
            protected void _onError(String message) {

            }
        });
    }

    //    获取支付状态
    public void getPayStatus(String pay_orderid, final MemberInfoCallBack commonCallBack) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The order id is sent under the key "attach". Whenever put throws here or in the
            // methods below, the stack trace is printed and the request is still sent with only
            // the keys added before the failure.
            jsonObject.put("attach", pay_orderid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // The pay-status result is parsed as MemberInfo and passed on unchanged. On error the
        // callback is not called.
        mRxManage.addSubscription(Api.getDefault().getPayStatus(requestBody), new RxSubscriber<BaseResponse<MemberInfo>>(mContext, false) {
            @Override
            protected void _onNext(BaseResponse<MemberInfo> bean) {
                commonCallBack.getCallBack(bean.data);
            }

            @Override
            protected void _onError(String message) {
            }
        });
    }


    //    游戏事件上报
    public void getEvent(String event_id) {
        // This is a fire-and-forget report with no callback. Success logs the event id and failure
        // logs the server message, both under the same tag.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("event_id", event_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        mRxManage.addSubscription(Api.getDefault().eventSubmit(requestBody), new RxSubscriber<BaseResponse<Object>>(mContext, false) {
            @Override
            protected void _onNext(BaseResponse<Object> bean) {
                Log.e("vvvvvvv", event_id);
            }

            @Override
            protected void _onError(String message) {
                Log.e("vvvvvvv", message);
            }
        });

    }

    //游戏登陆统计
    public void getEnter(String uid, final MemberInfoCallBack commonCallBack) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The uid argument is sent under the key "altUsername", matching the key renameAlt
            // uses for the alt account.
            jsonObject.put("altUsername", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        mRxManage.addSubscription(Api.getDefault().enter(requestBody), new RxSubscriber<BaseResponse<MemberInfo>>(mContext, false) {
            @Override
            protected void _onNext(BaseResponse<MemberInfo> bean) {
                commonCallBack.getCallBack(bean.data);
            }

            @Override
            protected void _onError(String message) {
                // This error is shown to the user as a toast, and commonCallBack is not called.
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //   游戏上报角色接口
    public void getReport(String roleId, String roleName, String roleLevel, String zoneId, String zoneName,
                          final ReportCallBack reportCallBack) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("roleId", roleId);
            jsonObject.put("roleName", roleName);
            jsonObject.put("roleLevel", roleLevel);
            jsonObject.put("zoneId", zoneId);
            jsonObject.put("zoneName", zoneName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        mRxManage.addSubscription(Api.getDefault().report(requestBody), new RxSubscriber<BaseResponse<Object>>(mContext, false) {

            @Override
            protected void _onNext(BaseResponse<Object> object) {
                // Success and failure reach the same callback. On success it gets a fixed text and
                // on failure the server message, so a caller can tell them apart only by the text.
                reportCallBack.getCallBack("上报成功");

            }

            @Override
            protected void _onError(String message) {
                reportCallBack.getCallBack(message);
            }
        });
    }

    //    获取领取信息
    public void getActivity(String id, final ActivitysCallBack activitysCallBack) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the activity id is sent. The result comes back as MemberInfo through
            // ActivitysCallBack, the same callback type getReceiveGift uses.
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        mRxManage.addSubscription(Api.getDefault().getActivity(requestBody), new RxSubscriber<BaseResponse<MemberInfo>>(mContext, false) {
            @Override
            protected void _onNext(BaseResponse<MemberInfo> bean) {
                activitysCallBack.getCallBack(bean.data);
            }

            @Override
            protected void _onError(String message) {
                // On failure activitysCallBack is never invoked, so the caller gets only this log
                // line.
                Log.e("milulog", "_onError: " + message);
            }
        });
    }

    //    领取活动
    public void getReceiveGift(final Context context, String id, final ActivitysCallBack activitysCallBack) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        mRxManage.addSubscription(Api.getDefault().receiveGift(requestBody), new RxSubscriber<BaseResponse<MemberInfo>>(mContext, false) {
            @Override
            protected void _onNext(BaseResponse<MemberInfo> bean) {
                activitysCallBack.getCallBack(bean.data);
            }

            @Override
            protected void _onError(String message) {
                // The dialog style, layout and view ids are looked up by name through
                // ResourceUtil, so the host app must contain resources with exactly these names.
                int style1 = ResourceUtil.getStyleId(context, "Dialog");
                AlertDialog.Builder builder = new AlertDialog.Builder(context, style1);
                final AlertDialog dialog = builder.create();
                // show() comes before setContentView so the custom view replaces the content the
                // dialog builds when it is first shown. Setting the view earlier would let show()
                // lay out the default alert content over it.
                dialog.show();
                final View rewardDialog = View.inflate(context, ResourceUtil.getLayoutId(context, "dialog_fzlbm"), null);
                dialog.getWindow().setContentView(rewardDialog);
                // The width is 310 dp converted to pixels with the shared mContext, while the
                // height wraps the inflated layout.
                dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 310.0F), WindowManager.LayoutParams.WRAP_CONTENT);
                // With cancel disabled, back and outside taps do nothing, so the button handler
                // below is the only way the dialog is dismissed.
                dialog.setCancelable(false); //点击空白处不消失
                // The view looked up by the id "btnCancel" becomes the confirm button. Its text is
                // replaced, and tapping it only closes the dialog.
                TextView btnSure = rewardDialog.findViewById(ResourceUtil.getId(context, "btnCancel"));
                TextView tv_title = rewardDialog.findViewById(ResourceUtil.getId(context, "tv_titles"));
                tv_title.setText("温馨提示：" + message);
                btnSure.setText("知道了");
                btnSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    //    获取游戏信息
    public void getGameInfo(final GameInfoCallBack gameInfoCallBack) {
        JSONObject jsonObject = new JSONObject();
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // getGameInfo, getTopActivity and getOpenServices differ only in the endpoint. All three
        // deliver a GetGameInfo through GameInfoCallBack and only log on error.
        mRxManage.addSubscription(Api.getDefault().getGameInfo(requestBody), new RxSubscriber<BaseResponse<GetGameInfo>>(mContext, false) {

            @Override
            protected void _onNext(BaseResponse<GetGameInfo> object) {
                gameInfoCallBack.getCallBack(object.data);
            }

            @Override
            protected void _onError(String message) {
                Log.e("milulog", "_onError: " + message);
            }
        });
    }

    //    获取置顶活动
    public void getTopActivity(final GameInfoCallBack gameInfoCallBack) {
        JSONObject jsonObject = new JSONObject();
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        mRxManage.addSubscription(Api.getDefault().getTopActivity(requestBody), new RxSubscriber<BaseResponse<GetGameInfo>>(mContext, false) {

            @Override
            protected void _onNext(BaseResponse<GetGameInfo> object) {
                gameInfoCallBack.getCallBack(object.data);
            }

            @Override
            protected void _onError(String message) {
                Log.e("milulog", "_onError: " + message);
            }
        });
    }

    //    获取开服信息
    public void getOpenServices(final GameInfoCallBack gameInfoCallBack) {
        JSONObject jsonObject = new JSONObject();
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        mRxManage.addSubscription(Api.getDefault().getOpenServices(requestBody), new RxSubscriber<BaseResponse<GetGameInfo>>(mContext, false) {

            @Override
            protected void _onNext(BaseResponse<GetGameInfo> object) {
                gameInfoCallBack.getCallBack(object.data);
            }

            @Override
            protected void _onError(String message) {
                Log.e("milulog", "_onError: " + message);
            }
        });
    }

    //    创建小号
    public void createAlt(String nickname, final CeateAltCallBack ceateAltCallBack) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The nickname is sent under the key "alias". Success calls the no-argument callback,
            // and failure shows a toast and logs without notifying the caller.
            jsonObject.put("alias", nickname);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        mRxManage.addSubscription(Api.getDefault().createAlt(requestBody), new RxSubscriber<BaseResponse<Object>>(mContext, false) {

            @Override
            protected void _onNext(BaseResponse<Object> object) {
                ceateAltCallBack.getCallBack();
            }

            @Override
            protected void _onError(String message) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                Log.e("milulog", "_onError: " + message);
            }
        });
    }

    //    获取通用配置并在后台下载图标
    public void getGeneral(final GeneralCallBack generalCallBack) {
        JSONObject jsonObject = new JSONObject();
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        mRxManage.addSubscription(Api.getDefault().getGeneral(requestBody), new RxSubscriber<BaseResponse<GetGameInfo>>(mContext, false) {

            @Override
            protected void _onNext(final BaseResponse<GetGameInfo> object) {
                // The whole general config is saved to preferences before the icon thread starts,
                // so other code can read it under "sp_key_getgeneral" even if the icon download
                // fails.
                SPUtils.setSharedObjectData(mContext, "sp_key_getgeneral", object.data);
                // The icon is fetched on a new thread because Android throws
                // NetworkOnMainThreadException for network I/O on the main thread, and _onNext is
                // not shown to run elsewhere.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            URL url = new URL(object.data.getIcon());
                            URLConnection conn = url.openConnection();
                            // A URL that is not http or https fails this cast. The catch block
                            // below takes the ClassCastException and clears the stored bitmap.
                            HttpURLConnection httpConn = (HttpURLConnection) conn;
                            // getContentLength returns -1 when the server sends no length, and
                            // that value decides the buffer size below.
                            int contentLength = httpConn.getContentLength();
                            conn.connect();
                            InputStream in = conn.getInputStream();
                            // 未知长度时使用默认缓冲区
                            BufferedInputStream bis = contentLength > 0
                                    ? new BufferedInputStream(in, contentLength)
                                    : new BufferedInputStream(in);
                            Bitmap bitmap = BitmapFactory.decodeStream(bis);
                            // decodeStream returns null for data it cannot decode, so SpUtil can
                            // end up holding null even when no exception is thrown.
                            SpUtil.setBitmap(bitmap);
                            bis.close();
                            in.close();
                        } catch (Exception e) {
                            // Any failure, such as a bad URL, a network error or the cast above,
                            // leaves SpUtil holding null and not an older icon.
                            SpUtil.setBitmap(null);
                            e.printStackTrace();
                        }
                    }
                }).start();
                // The callback runs right after the thread is started, not after it finishes, so
                // the icon in SpUtil may not be set yet when the caller reacts.
                generalCallBack.getCallBack(object.data);
            }

            @Override
            protected void _onError(String message) {
                Log.e("milulog", "_onError: " + message);
            }
        });
    }

    //   加速监听
    public void getGeneralS(final FileCallBack fileCallBack) {
        JSONObject jsonObject = new JSONObject();
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // This method calls the same endpoint as getGeneral and refreshes the same preference key,
        // but starts no icon download.
        mRxManage.addSubscription(Api.getDefault().getGeneral(requestBody), new RxSubscriber<BaseResponse<GetGameInfo>>(mContext, false) {

            @Override
            protected void _onNext(final BaseResponse<GetGameInfo> object) {
                SPUtils.setSharedObjectData(mContext, "sp_key_getgeneral", object.data);
                // Only the speed flag reaches the caller, turned into text with String.valueOf.
                // For example, a value of 1 arrives as "1".
                fileCallBack.getCallBack(String.valueOf(object.data.getIs_change_speedv2()));
            }

            @Override
            protected void _onError(String message) {
                Log.e("milulog", "_onError: " + message);
            }
        });
    }

    //    修改小号昵称
    public void renameAlt(String game_role_id, String nickname, final CeateAltCallBacks ceateAltCallBacks) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The role id is sent as "altUsername" and the new name as "alias", the same alias key
            // createAlt uses.
            jsonObject.put("altUsername", game_role_id);
            jsonObject.put("alias", nickname);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        mRxManage.addSubscription(Api.getDefault().renameAlt(requestBody), new RxSubscriber<BaseResponse<Object>>(mContext, false) {

            @Override
            protected void _onNext(BaseResponse<Object> object) {
                ceateAltCallBacks.getCallBack();
            }

            @Override
            protected void _onError(String message) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                Log.e("milulog", "_onError: " + message);
            }
        });
    }

    //   修改安全密码
    public void setPassword(String oldPassword, String newPassword, final CeateAltCallBacks ceateAltCallBacks) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Both passwords go as plain JSON fields. Success calls the no-argument callback, and
            // failure only shows a toast and logs.
            jsonObject.put("oldPassword", oldPassword);
            jsonObject.put("newPassword", newPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        mRxManage.addSubscription(Api.getDefault().setPassword(requestBody), new RxSubscriber<BaseResponse<Object>>(mContext, false) {

            @Override
            protected void _onNext(BaseResponse<Object> object) {
                ceateAltCallBacks.getCallBack();
            }

            @Override
            protected void _onError(String message) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                Log.e("milulog", "_onError: " + message);
            }
        });
    }

    //   设置安全密码
    public void setFirstPassword(String username, String tick, String password,
                                 final LoginfoCallBack loginfoCallBack) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The username, the "tick" value and the new password go in one body. The response is
            // parsed as LoginInfo and passed to loginfoCallBack.
            jsonObject.put("username", username);
            jsonObject.put("tick", tick);
            jsonObject.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        mRxManage.addSubscription(Api.getDefault().setFirstPassword(requestBody), new RxSubscriber<BaseResponse<LoginInfo>>(mContext, false) {

            @Override
            protected void _onNext(BaseResponse<LoginInfo> object) {
                loginfoCallBack.getCallBack(object.data);
            }

            @Override
            protected void _onError(String message) {
                // On failure loginfoCallBack is never called, so the caller learns of the error
                // only through this toast.
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //    认证
    public void certification(String name, String card_no, final MemberInfoCallBack memberInfoCallBack) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
            // The card number is sent under the key "id" and not under a key named after the
            // parameter.
            jsonObject.put("id", card_no);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        mRxManage.addSubscription(Api.getDefault().certification(requestBody), new RxSubscriber<BaseResponse<MemberInfo>>(mContext, false) {

            @Override
            protected void _onNext(BaseResponse<MemberInfo> object) {
                memberInfoCallBack.getCallBack(object.data);
            }

            @Override
            protected void _onError(String message) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                Log.e("milulog", "_onError: " + message);
            }
        });
    }

    //   绑定 /换绑 手机
    public void setPhone(String phone, String code, final CeateAltCallBacks ceateAltCallBacks) {
        JSONObject jsonObject = new JSONObject();
        try {
            // setPhone and unsetPhone send the same phone and code fields and differ only in the
            // endpoint they call.
            jsonObject.put("phone", phone);
            jsonObject.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        mRxManage.addSubscription(Api.getDefault().setPhone(requestBody), new RxSubscriber<BaseResponse<Object>>(mContext, false) {

            @Override
            protected void _onNext(BaseResponse<Object> object) {
                ceateAltCallBacks.getCallBack();
            }

            @Override
            protected void _onError(String message) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                Log.e("milulog", "_onError: " + message);
            }
        });
    }


    //   解绑手机
    public void unsetPhone(String phone, String code, final CeateAltCallBacks ceateAltCallBacks) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            jsonObject.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        mRxManage.addSubscription(Api.getDefault().unsetPhone(requestBody), new RxSubscriber<BaseResponse<Object>>(mContext, false) {

            @Override
            protected void _onNext(BaseResponse<Object> object) {
                ceateAltCallBacks.getCallBack();
            }

            @Override
            protected void _onError(String message) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                Log.e("milulog", "_onError: " + message);
            }
        });
    }


    //    登录或注册
    public void login(String inviteCode, String phone, String code, final LoginfoCallBack loginfoCallBack) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The phone is sent as "username" and the code as "password", and these two fields
            // make up the whole body.
            jsonObject.put("username", phone);
            jsonObject.put("password", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        mRxManage.addSubscription(Api.getDefault().login(requestBody), new RxSubscriber<BaseResponse<LoginInfo>>(mContext, true) {

            @Override
            protected void _onNext(BaseResponse<LoginInfo> bean) {
                loginfoCallBack.getCallBack(bean.data);
            }

            @Override
            protected void _onError(String message) {
                // A failed login only logs, so loginfoCallBack gets no call, unlike the box-auth
                // methods, which pass null.
                Log.e("milulog", "_onError: " + message);
            }
        });
    }

    //    获取随机昵称
    public void getRandUsername(final MemberInfoCallBack commonCallBack) {
        JSONObject jsonObject = new JSONObject();
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // The random name comes back as MemberInfo and goes to the callback unchanged. Errors only
        // log.
        mRxManage.addSubscription(Api.getDefault().getRandUsername(requestBody), new RxSubscriber<BaseResponse<MemberInfo>>(mContext, true) {

            @Override
            protected void _onNext(BaseResponse<MemberInfo> object) {
                commonCallBack.getCallBack(object.data);
            }

            @Override
            protected void _onError(String message) {
                Log.e("milulog", "_onError: " + message);
            }
        });
    }

    //    礼包展示
    public void getGift(String id, final GiftBagCallBack giftBagCallBack) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the gift id is sent, and the result is delivered as GiftBagListInfo.
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        mRxManage.addSubscription(Api.getDefault().getGift(requestBody), new RxSubscriber<BaseResponse<GiftBagListInfo>>(mContext, true) {

            @Override
            protected void _onNext(BaseResponse<GiftBagListInfo> object) {
                giftBagCallBack.getCallBack(object.data);
            }

            @Override
            protected void _onError(String message) {
                Log.e("milulog", "_onError: " + message);
            }
        });
    }

    //    Sdk试玩渠道上报
    public void testEnter(String username, final TestEnterCallBack testEnterCallBack) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The username is sent under the key "param".
            jsonObject.put("param", username);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        mRxManage.addSubscription(Api.getDefault().testEnter(requestBody), new RxSubscriber<BaseResponse<TestEnterInfo>>(mContext, true) {

            @Override
            protected void _onNext(BaseResponse<TestEnterInfo> bean) {
                testEnterCallBack.getCallBack(bean.data);
            }

            @Override
            protected void _onError(String message) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                Log.e("milulog", "_onError: " + message);
            }
        });
    }

    //    领取代金券
    public void receiveVoucher(String id, final VoucherCallBack voucherCallBack) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        mRxManage.addSubscription(Api.getDefault().receiveVoucher(requestBody), new RxSubscriber<BaseResponse<Object>>(mContext, true) {

            @Override
            protected void _onNext(BaseResponse<Object> object) {
                // Like getReport, one callback carries a fixed success text or the server message,
                // and only the text tells them apart.
                voucherCallBack.getCallBack("领取成功");
            }

            @Override
            protected void _onError(String message) {
                voucherCallBack.getCallBack(message);
            }
        });
    }

    //    版本更新
    public void updateApp(final UpdateCallBack updateCallBack) {
        JSONObject jsonObject = new JSONObject();
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // The version info goes straight to updateCallBack. A failed check calls nothing, so the
        // caller cannot tell a failure from a request still in progress.
        mRxManage.addSubscription(Api.getDefault().updateApp(requestBody), new RxSubscriber<BaseResponse<VersionInfo>>(mContext, false) {

            @Override
            protected void _onNext(BaseResponse<VersionInfo> object) {
                updateCallBack.getCallBack(object.data);
            }

            @Override
            protected void _onError(String message) {
            }
        });
    }

    //盒子授权
    public void getBoxAuth(String props, String code, final LoginfoCallBack loginfoCallBack) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The props value is sent as "username" and the code as "token".
            jsonObject.put("username", props);
            jsonObject.put("token", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        mRxManage.addSubscription(Api.getDefault().boxAuth(requestBody), new RxSubscriber<BaseResponse<LoginInfo>>(mContext, true) {

            @Override
            protected void _onNext(final BaseResponse<LoginInfo> bean) {
                // The login info and username are saved before member info is requested. They
                // therefore stay in preferences even if the following member request never calls
                // back.
                SPUtils.setSharedObjectData(mContext, "sp_key_login_info", bean.data);
                SPUtils.setSharedStringData(mContext, "sp_key_string_username", bean.data.getUsername());
                // Login completes in two steps. The caller is notified only inside the
                // getMemberInfo callback, so member info is also saved before the caller hears of
                // the login.
                DataRequestUtil.getInstance(mContext).getMemberInfo(new MemberInfoCallBack() {
                    @Override
                    public void getCallBack(MemberInfo info) {
                        // A null member info stops loginfoCallBack from being called at all. Since
                        // getMemberInfo only logs on error, a failed member request also leaves
                        // the caller without a callback.
                        if (info != null) {
                            SPUtils.setSharedObjectData(mContext, "sp_key_member_info", info);
                            loginfoCallBack.getCallBack(bean.data);
                        }
                    }
                });
            }

            @Override
            protected void _onError(String message) {
                Log.e("adsdasdasd", "_onError: " + message);
                // On failure the caller gets null before the toast, so loginfoCallBack must handle
                // a null LoginInfo as the error case.
                loginfoCallBack.getCallBack(null);
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();

            }
        });
    }

    //盒子授权
    public void getQuickBoxAuth(String props, String code, String randStr, String time, String signature, final LoginfoCallBack loginfoCallBack) {
        JSONObject jsonObject = new JSONObject();
        try {
            // This body has the same username and token fields as getBoxAuth, plus a fixed
            // authType of "sdk" and the signature, random string and timestamp given by the
            // caller.
            jsonObject.put("authType", "sdk");
            jsonObject.put("username", props);
            jsonObject.put("token", code);
            jsonObject.put("sign", signature);
            jsonObject.put("randomStr", randStr);
            jsonObject.put("timeStamp", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // It calls the same boxAuth endpoint as getBoxAuth, and its success and failure handling
        // below is the same.
        mRxManage.addSubscription(Api.getDefault().boxAuth(requestBody), new RxSubscriber<BaseResponse<LoginInfo>>(mContext, true) {

            @Override
            protected void _onNext(final BaseResponse<LoginInfo> bean) {
                SPUtils.setSharedObjectData(mContext, "sp_key_login_info", bean.data);
                SPUtils.setSharedStringData(mContext, "sp_key_string_username", bean.data.getUsername());
                DataRequestUtil.getInstance(mContext).getMemberInfo(new MemberInfoCallBack() {
                    @Override
                    public void getCallBack(MemberInfo info) {
                        if (info != null) {
                            SPUtils.setSharedObjectData(mContext, "sp_key_member_info", info);
                            loginfoCallBack.getCallBack(bean.data);
                        }
                    }
                });
            }

            @Override
            protected void _onError(String message) {
                Log.e("adsdasdasd", "_onError: " + message);
                loginfoCallBack.getCallBack(null);
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();

            }
        });
    }

    //   用户行为上报
    public void getReportBehavior(String bt, final ReportBehaviorCallBack reportCallBack) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bt", bt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // GfRxSubscriber is typed on ReportBean itself and not on a BaseResponse envelope, so the
        // callback gets the parsed object directly.
        mRxManage.addSubscription(Api.getDefault().reportBehavior(requestBody), new GfRxSubscriber<ReportBean>(mContext, false) {
            @Override
            protected void _onNext(ReportBean object) {
                reportCallBack.getCallBack(object);
            }

            @Override
            protected void _onError(String message) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //   游戏折扣投诉
    public void discountComplaintSubmit(String platform, String downLink, String discount, StringBuilder img, String lxfs, String gameId, final CeateAltCallBack ceateAltCallBack) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("platform", platform);
            jsonObject.put("down_link", downLink);
            jsonObject.put("discount", discount);
            jsonObject.put("images", img);
            jsonObject.put("contact", lxfs);
            // The game id is sent under the key "maiyou_gameid", and the contact value under
            // "contact".
            jsonObject.put("maiyou_gameid", gameId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        mRxManage.addSubscription(Api.getDefault().discountComplaintSubmit(requestBody), new RxSubscriber<BaseResponse<Object>>(mContext, false) {

            @Override
            protected void _onNext(BaseResponse<Object> object) {
                ceateAltCallBack.getCallBack();
            }

            @Override
            protected void _onError(String message) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //   投诉图片上传
    public void uploadImage(String filePath, final ObjectCallBack imageUrlCallBack, final CeateAltCallBack failCallBack) {
        //构建表单请求体
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The file goes in a single multipart form field named "image", with the whole path as its
        // filename and a generic binary content type. No check is made here that the file exists.
        builder.addFormDataPart("image", filePath, RequestBody.create(MediaType.parse("application/octet-stream"), new File(filePath)));
        MultipartBody requestBody = builder.build();
        mRxManage.addSubscription(Api.getDefault().uploadImage(requestBody), new RxSubscriber<BaseResponse<DealLisInfo>>(mContext, false) {

            @Override
            protected void _onNext(BaseResponse<DealLisInfo> bean) {
                // On success only imageUrlCallBack runs. On failure only failCallBack runs, so
                // each upload triggers exactly one of the two.
                imageUrlCallBack.getCallBack(bean.data);
            }

            @Override
            protected void _onError(String s) {
                // The upload error text is only logged. failCallBack takes no arguments, so the
                // caller does not receive the message.
                Log.e("milugame", "_onError: " + s);
                failCallBack.getCallBack();
            }
        });
    }
}
