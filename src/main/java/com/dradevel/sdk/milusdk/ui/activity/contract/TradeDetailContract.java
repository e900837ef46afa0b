/*
 * View and presenter pair for fetching a single trade by id; getTrade answers with getTradeSuccess
 * or getTradeFail.
 */
package com.dradevel.sdk.milusdk.ui.activity.contract;

import com.dradevel.sdk.milusdk.bean.TradeDetailInfo;
import com.dradevel.sdk.milusdk.net.BasePresenter;

public interface TradeDetailContract {
    interface View {
        void getTradeSuccess(TradeDetailInfo tradeInfo);

        void getTradeFail();
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getTrade(String id);
    }
}
