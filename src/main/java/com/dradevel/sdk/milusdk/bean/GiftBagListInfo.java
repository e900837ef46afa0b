/*
 * Gson fills the name from the getGift answer's data.
 */
package com.dradevel.sdk.milusdk.bean;

/** A gift bag. */
public class GiftBagListInfo {
    private String name;

    public String getName() {
        return name;
    }
}
