/*
 * One Gson-filled shape is reused by several answers, including member info, pay status, enter,
 * activity, gift receipt, certification and random user name. Each answer fills only the fields
 * its JSON has and leaves the rest null, 0 or false. DataUtil reads alias and icon from a stored
 * copy.
 */
package com.dradevel.sdk.milusdk.bean;

public class MemberInfo {
    private String username;
    private int status;
    private String mobileCode;
    private String mobile;
    private String alias;
    private String icon;
    private String tips;
    private String ptb;
    private String balance;
    /**
     * vipGrade, voucherCount and giftCount read 0 when the answer omits them.
     */
    private int vipGrade;
    private int voucherCount;
    private int giftCount;
    /**
     * Null when the answer has no such object, so check it before reading isAuthenticated.
     */
    private RealNameAuthentication realNameAuthentication;

    /** A free user name, from getRandUsername. */
    public String getUsername() {
        return username;
    }

    /** A pay order's status, from getPayStatus. */
    public int getStatus() {
        return status;
    }

    public String getMobileCode() {
        return mobileCode;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAlias() {
        return alias;
    }

    public String getIcon() {
        return icon;
    }

    public String getTips() {
        return tips;
    }

    /** Platform coins. */
    public String getPtb() {
        return ptb;
    }

    public String getBalance() {
        return balance;
    }

    public int getVipGrade() {
        return vipGrade;
    }

    public int getVoucherCount() {
        return voucherCount;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public RealNameAuthentication getRealNameAuthentication() {
        return realNameAuthentication;
    }

    public static class RealNameAuthentication {
        private boolean authenticated;

        public boolean isAuthenticated() {
            return authenticated;
        }
    }
}
