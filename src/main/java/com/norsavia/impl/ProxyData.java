/*
 * Holds a proxy login and password, both empty strings at first; the volatile fields let other
 * threads see values written by setLoginAndPassword.
 */
package com.norsavia.impl;

public class ProxyData {
    private volatile String mLogin;
    private volatile String mPassword;

    public ProxyData() {
        mLogin = "";
        mPassword = "";
    }

    public String getLogin() {
        return mLogin;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setLoginAndPassword(String login, String password) {
        mLogin = login;
        mPassword = password;
    }
}
