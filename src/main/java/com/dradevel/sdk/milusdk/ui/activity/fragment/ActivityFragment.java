/*
 * An activity, not a fragment: a titled PlainActivity screen with a back button.
 */
package com.dradevel.sdk.milusdk.ui.activity.fragment;

import com.dradevel.sdk.milusdk.ui.activity.PlainActivity;

/** 活动 */
public class ActivityFragment extends PlainActivity {
    public ActivityFragment() {
        super("活动");
    }
}
