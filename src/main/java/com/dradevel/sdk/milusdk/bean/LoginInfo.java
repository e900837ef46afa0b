package com.dradevel.sdk.milusdk.bean;

import java.util.List;

/** A login's answer: the account and its token, and every account on the phone for SMS login. */
public class LoginInfo {
    private String username;
    private String token;
    private List<User> users;

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public List<User> getUsers() {
        return users;
    }

    public static class User {
        private String username;
        private String tick;

        public String getUsername() {
            return username;
        }

        public String getTick() {
            return tick;
        }
    }
}
