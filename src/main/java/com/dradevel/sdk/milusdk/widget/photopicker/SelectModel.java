/*
 * SINGLE makes the picker allow exactly one picture; MULTI keeps the maximum passed in
 * EXTRA_SELECT_COUNT.
 */
package com.dradevel.sdk.milusdk.widget.photopicker;

public enum SelectModel {
    SINGLE, MULTI
}
