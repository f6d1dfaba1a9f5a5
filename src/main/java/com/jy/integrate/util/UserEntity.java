/*
 * Plain holder for a user name and password, filled and read by SharedPreUtil; both fields are
 * null until set.
 */
package com.jy.integrate.util;

/**
 * 模拟登录页保存的账号。
 */
public class UserEntity {

    private String userName;
    private String password;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
