package com.dradevel.sdk.milusdk.bean;

/** The latest version of the app. */
public class VersionInfo {
    private String version;

    public String getVersion() {
        return version;
    }
}
