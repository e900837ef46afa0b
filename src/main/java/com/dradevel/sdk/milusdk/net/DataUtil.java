/*
 * Reads back the stored login, member and config records through SPUtils, reparsing the JSON on
 * each call, plus the stored user name and the auto-login switch.
 */
package com.dradevel.sdk.milusdk.net;

import android.content.Context;

import com.dradevel.sdk.milusdk.bean.GetGameInfo;
import com.dradevel.sdk.milusdk.bean.LoginInfo;
import com.dradevel.sdk.milusdk.bean.MemberInfo;

/** Reads back what the login and config requests stored. */
public class DataUtil {
    public static boolean isLogin(Context context) {
        // Any parsable stored LoginInfo counts, even one without a token.
        return loginInfo(context) != null;
    }

    public static String getToken(Context context) {
        LoginInfo info = loginInfo(context);
        return info == null ? null : info.getToken();
    }

    public static String getUserName(Context context) {
        // Empty string when no name was stored.
        return SPUtils.getSharedStringData(context, "sp_key_string_username");
    }

    /** The auto-login switch. */
    public static boolean LoginKG(Context context) {
        // False when never set.
        return SPUtils.getSharedBooleanData(context, "sp_key_kaiguan");
    }

    public static String getAlias(Context context) {
        MemberInfo info = memberInfo(context);
        // Empty string only when no member record exists; a record without an alias gives null.
        return info == null ? "" : info.getAlias();
    }

    public static String getUserIcon(Context context) {
        MemberInfo info = memberInfo(context);
        return info == null ? "" : info.getIcon();
    }

    public static GetGameInfo getGeneral(Context context) {
        // Null when no general config was stored.
        return SPUtils.getSharedObjectData(context, "sp_key_getgeneral", GetGameInfo.class);
    }

    private static LoginInfo loginInfo(Context context) {
        return SPUtils.getSharedObjectData(context, "sp_key_login_info", LoginInfo.class);
    }

    private static MemberInfo memberInfo(Context context) {
        return SPUtils.getSharedObjectData(context, "sp_key_member_info", MemberInfo.class);
    }
}
