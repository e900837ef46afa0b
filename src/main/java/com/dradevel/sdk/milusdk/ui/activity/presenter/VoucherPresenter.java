/*
 * Requests one page of vouchers of a given type by sending type, page and perPage as a JSON body
 * through Api.getDefault().getVoucherList, then forwards the result or a failure to the
 * VoucherContract view.
 */
package com.dradevel.sdk.milusdk.ui.activity.presenter;

import com.dradevel.sdk.milusdk.bean.VouchersInfo;
import com.dradevel.sdk.milusdk.net.Api;
import com.dradevel.sdk.milusdk.net.BaseResponse;
import com.dradevel.sdk.milusdk.net.Pagination;
import com.dradevel.sdk.milusdk.net.RxSubscriber;
import com.dradevel.sdk.milusdk.ui.activity.contract.VoucherContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class VoucherPresenter extends VoucherContract.Presenter {
    @Override
    public void getvouchers(int type, Pagination pagination) {
        JSONObject topObject = new JSONObject();
        try {
            topObject.put("type", type);
            // pagination must not be null; page and perPage are copied as they stand, and nothing
            // here moves to the next page, so that stays with the caller.
            topObject.put("page", pagination.page);
            topObject.put("perPage", pagination.perPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), topObject.toString());
        mRxManage.addSubscription(Api.getDefault().getVoucherList(body), new RxSubscriber<BaseResponse<VouchersInfo>>(mContext, false) {
            @Override
            protected void _onNext(BaseResponse<VouchersInfo> response) {
                mView.getvouchersSuccess(response.data);
            }

            @Override
            protected void _onError(String message) {
                // The error text is dropped; the view gets only the failure callback.
                mView.getreceivedVouchersFail();
            }
        });
    }
}
