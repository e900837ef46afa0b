package com.dradevel.sdk.milusdk.widget.photopicker;

/** Limits for the pictures offered: the smallest size in pixels and bytes, and the types. */
public class ImageConfig {
    public int minWidth;
    public int minHeight;
    public int minSize;
    public String[] mimeType;
}
