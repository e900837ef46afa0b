package com.dradevel.sdk.milusdk.bean;

/** An area's name and its phone code. */
public class AreaCodeBean {
    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
