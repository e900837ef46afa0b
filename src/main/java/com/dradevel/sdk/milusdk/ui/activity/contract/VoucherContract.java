/*
 * View and presenter pair for a paged voucher list: getvouchers takes a type and a Pagination and
 * answers through the view's success or failure method.
 */
package com.dradevel.sdk.milusdk.ui.activity.contract;

import com.dradevel.sdk.milusdk.bean.VouchersInfo;
import com.dradevel.sdk.milusdk.net.BasePresenter;
import com.dradevel.sdk.milusdk.net.Pagination;

public interface VoucherContract {
    interface View {
        void getvouchersSuccess(VouchersInfo data);

        void getreceivedVouchersFail();
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getvouchers(int type, Pagination pagination);
    }
}
