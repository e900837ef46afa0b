/*
 * Single-method callback that is handed a ReportBean.
 */
package com.dradevel.sdk.milusdk.ui.activity.interfaces;

import com.dradevel.sdk.milusdk.bean.ReportBean;

public interface ReportBehaviorCallBack {
    void getCallBack(ReportBean bean);
}
