/*
 * Shared by the getGameInfo, getTopActivity, getOpenServices and getGeneral answers, so Gson fills
 * only the fields each answer's JSON carries and leaves the others null or 0. DataUtil reads a
 * stored copy of the general config.
 */
package com.dradevel.sdk.milusdk.bean;

/** The game info and the general config. */
public class GetGameInfo {
    private String icon;
    private int is_change_speedv2;
    private String transfer;
    private XhBanner xhBanner;

    public String getIcon() {
        return icon;
    }

    public int getIs_change_speedv2() {
        return is_change_speedv2;
    }

    /** The transfer rules. */
    public String getTransfer() {
        return transfer;
    }

    /** The download-center banner. */
    public XhBanner getXhBanner() {
        return xhBanner;
    }

    /**
     * Null when an answer has no xhBanner object.
     */
    public static class XhBanner {
        private int isJump;
        private String type;
        private String jumpUrl;

        public int getIsJump() {
            return isJump;
        }

        public String getType() {
            return type;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }
    }
}
