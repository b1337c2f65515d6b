/*
 * A callback that receives a destroyed activity together with a root activity.
 */
package com.syvitix.tdxthirdpush.huaweiPush.common;

import android.app.Activity;

/**
 * activity destroyed callback
 */
public interface IActivityDestroyedCallback
{
    void onActivityDestroyed(Activity activity, Activity rootActivity);
}
