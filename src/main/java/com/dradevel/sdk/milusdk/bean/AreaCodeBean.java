package com.dradevel.sdk.milusdk.bean;

/** An answer that the SDK hands on to its caller; the SDK reads none of its fields. */
public class AreaCodeBean {
}
