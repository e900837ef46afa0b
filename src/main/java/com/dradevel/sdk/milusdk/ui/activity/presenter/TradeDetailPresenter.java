/*
 * Fetches one trade for the view by posting the id as a JSON body through
 * Api.getDefault().getTrade, then forwards either the response data or a failure to the
 * TradeDetailContract view.
 */
package com.dradevel.sdk.milusdk.ui.activity.presenter;

import com.dradevel.sdk.milusdk.bean.TradeDetailInfo;
import com.dradevel.sdk.milusdk.net.Api;
import com.dradevel.sdk.milusdk.net.BaseResponse;
import com.dradevel.sdk.milusdk.net.RxSubscriber;
import com.dradevel.sdk.milusdk.ui.activity.contract.TradeDetailContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeDetailPresenter extends TradeDetailContract.Presenter {
    @Override
    public void getTrade(String id) {
        JSONObject topObject = new JSONObject();
        try {
            topObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), topObject.toString());
        // Registered with the presenter's own mRxManage, unlike BindingPhone, which creates a
        // fresh RxManager for each request.
        mRxManage.addSubscription(Api.getDefault().getTrade(body), new RxSubscriber<BaseResponse<TradeDetailInfo>>(mContext, true) {
            @Override
            protected void _onNext(BaseResponse<TradeDetailInfo> response) {
                mView.getTradeSuccess(response.data);
            }

            @Override
            protected void _onError(String message) {
                // The error message is dropped; the view learns only that the call failed.
                mView.getTradeFail();
            }
        });
    }
}
