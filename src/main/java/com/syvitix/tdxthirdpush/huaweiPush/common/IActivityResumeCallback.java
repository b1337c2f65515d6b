/*
 * A single-method callback that receives an activity on resume.
 */
package com.syvitix.tdxthirdpush.huaweiPush.common;

import android.app.Activity;

/**
 * activity resume callback
 */
public interface IActivityResumeCallback
{
    void onActivityResume(Activity activity);
}
