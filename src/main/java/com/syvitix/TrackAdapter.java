/*
 * Implements TrackCallBack with bodies that perform no work; click only tests whether its argument
 * is a TitleBarItemInfo and acts on neither outcome.
 */
package com.syvitix;

import com.syvitix.callback.TrackCallBack;
import com.syvitix.tdxtappmodule.TitleBarItemInfo;

public class TrackAdapter implements TrackCallBack {

    @Override
    public void tdxActivity() {

    }

    @Override
    public <T> void click(T t) {
        if (t instanceof TitleBarItemInfo){

        }
    }

    @Override
    public void dbClick() {

    }
}
