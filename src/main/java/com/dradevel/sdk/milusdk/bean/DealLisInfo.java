/*
 * Gson fills path from the uploadImage answer's data.
 */
package com.dradevel.sdk.milusdk.bean;

/** An uploaded image. */
public class DealLisInfo {
    private String path;

    public String getPath() {
        return path;
    }
}
