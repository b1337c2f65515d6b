/*
 * An enum singleton holds one injected PhoneLoginInterfce and forwards phoneLogin calls to it.
 * Until injectImplement runs, or after null is injected, phoneLogin returns without ever invoking
 * the callback.
 */
package com.fenvovio.tdxlib;

/**
 * 实现代理类
 */

public enum PhoneLoginDelegte {

    INSTANCE;

    private PhoneLoginInterfce mPhoneLoginImplement;

    public void injectImplement (PhoneLoginInterfce phoneLoginImpleemnt){
        this.mPhoneLoginImplement = phoneLoginImpleemnt;
    }

    public void phoneLogin(PhoneLoginCallback callback){
        if (mPhoneLoginImplement != null){
            mPhoneLoginImplement.loginPhone(callback);
        }
    }
}
