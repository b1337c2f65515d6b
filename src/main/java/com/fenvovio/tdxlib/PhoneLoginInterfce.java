/*
 * Contract that is injected through PhoneLoginDelegte.injectImplement; loginPhone receives the
 * caller's callback, through which it reports the outcome.
 */
package com.fenvovio.tdxlib;

/**
 * 提供登录方面的接口，通过注入他的实现类，实现手机号登录功能
 */

public interface PhoneLoginInterfce {

    void loginPhone(PhoneLoginCallback callback);

}
