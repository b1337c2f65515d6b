/*
 * A single-method callback that receives an activity on pause.
 */
package com.syvitix.tdxthirdpush.huaweiPush.common;

import android.app.Activity;

/**
 * activity pause callback
 */
public interface IActivityPauseCallback
{
    void onActivityPause(Activity activity);
}
