/*
 * An activity, not a fragment: a titled PlainActivity screen with a back button.
 */
package com.dradevel.sdk.milusdk.ui.activity.fragment;

import com.dradevel.sdk.milusdk.ui.activity.PlainActivity;

/** 交易 */
public class DealFragment extends PlainActivity {
    public DealFragment() {
        super("交易");
    }
}
