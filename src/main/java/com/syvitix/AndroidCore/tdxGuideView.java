package com.syvitix.AndroidCore;

/**
 * The guide (tab) strip under the order screens. The screens only declare fields of it and of
 * its adapter listener, so nothing more is here yet.
 */
public class tdxGuideView {

    public interface MyAdpterListener {
    }
}
