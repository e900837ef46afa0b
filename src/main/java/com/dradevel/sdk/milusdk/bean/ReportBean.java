package com.dradevel.sdk.milusdk.bean;

/** The answer to a behaviour report: the reported type and a count. */
public class ReportBean {
    private String bt;
    private int count;

    public String getBt() {
        return bt;
    }

    public int getCount() {
        return count;
    }
}
