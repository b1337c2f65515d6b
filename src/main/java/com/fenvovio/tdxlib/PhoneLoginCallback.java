/*
 * Receives the result of a phone-number login: onSucceed gets the phone number and onFailed gets
 * no details.
 */
package com.fenvovio.tdxlib;

public interface PhoneLoginCallback {
    void onSucceed(String phoneNum);
    void onFailed();
}
