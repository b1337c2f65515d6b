/*
 * Four lifecycle states whose names line up with UIViewBase's tdxActivity, tdxReActivity,
 * tdxUnActivity and ExitView callbacks.
 */
package com.syvitix.AndroidCore;

/**
 * 界面生命周期状态
 */
public enum UIViewBaseLifeState {
    ACTIVITY, REACTIVITY, UNACTIVITY, EXIT
}
