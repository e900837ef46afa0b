/*
 * A Button subclass that adds no behaviour; its two-argument constructor is the one layout
 * inflation from XML calls.
 */
package com.dradevel.sdk.milusdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** The personal center's customer-service button. */
public class MyButton extends Button {
    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
