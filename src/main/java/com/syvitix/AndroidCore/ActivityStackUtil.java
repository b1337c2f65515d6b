/*
 * Keeps an ordered list of activities in a lazily created singleton and uses it to cap stack
 * depth, to finish back to an anchor, and to finish everything. addActivity appends and may finish
 * one surplus activity, and removeActivity drops an entry. The cap stays 0, meaning unmanaged,
 * until loadMaxVCCountInNavigation reads it, so that call must come first for trimming to happen.
 * The anchor is matched only by hashCode, and 0 means it is unset.
 */
package com.syvitix.AndroidCore;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStackUtil {

    /**
     * Index 0 is the oldest entry and the end is the top; trimming and finishToAnchorPointActivity
     * rely on this order.
     */
    List<Activity> activityList = new ArrayList<Activity>();
    private static final int MIN_VCCOUNT = 6;//ActivityStack 当中 activity 最小的个数 (包括 TdxAndroidActivity 锚点 和 最下面的 本地ProxyActivity)
    private int maxVCCountInNavigation = 0;//最大的 ViewController 的个数 ， 如果为 0 表示不管理 ActivityStack 当中 activity 个数
    int activityHashCode = 0; // 锚点 activity 的 hashcode

    /**
     * 私有化构造方法,这样就不能在外面实例化这个类
     */
    private ActivityStackUtil () {
    }

    /**
     * 用静态内部类 单例
     */
    static class ViewHolder {
        private static ActivityStackUtil instance = new ActivityStackUtil();
    }

    //获取单例对象
    public static ActivityStackUtil getInstance() {
        return ViewHolder.instance;
    }


    public void addActivity(Activity activity) {
        activityList.add(activity);
        finishOverLoadActivity();
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    // 结束超出最大数量的 Activity
    private void finishOverLoadActivity () {
        // A cap of 1 to 5 is ignored just like 0, so trimming needs a configured cap of at least
        // 6.
        if(maxVCCountInNavigation < MIN_VCCOUNT) {
            return;
        }

        // Example with cap 6: trimming starts once the eighth activity is added, because size 8 >
        // 7.
        if(activityList.size() > maxVCCountInNavigation + 1) { // +1 为 最底层 ProxyActivity
            // Starts at index 1 so the bottom entry is never finished. It finishes at most one
            // activity per add and skips the anchor and any TdxAndroidActivity. If one of those is
            // met while size ≤ cap + 2 (for example 8 with cap 6), it stops without finishing
            // anything.
            for(int i = 1; i <  activityList.size(); i ++) {
                Activity activity = activityList.get(i);
                if(activity == null) {
                    return;
                }

                if(activity.hashCode() != activityHashCode && ! activity.getClass().getName().contains(".TdxAndroidActivity")) {
                    activity.finish();
                    activityList.remove(activity);
                    return;
                } else if (activityList.size() <= maxVCCountInNavigation + 2) { // 1 和 2 分别代表 最底层 ProxyActivity 和 TdxAndroidActivity
                    return;
                }
            }
        }
    }

    // 设置锚点，finishToAnchorPointActivity 时候 返回到该 Activity
    public void setAnchorPoint (int activityHashCode) {
        this.activityHashCode = activityHashCode;
    }

    public boolean hasAnchorPoint () {
        if(this.activityHashCode == 0) {
            return false;
        }

        for(int i = activityList.size() - 1; i >= 0; i--) {
            Activity activity = activityList.get(i);
            if(activity.hashCode() == activityHashCode) {
                return true;
            }
        }


        return false;
    }

    // finish 到 有设置 锚点 的那个 Activity 或 TdxAndroidActivity
    public void finishToAnchorPointActivity () {
        // Walks from the top down, finishing each activity until it reaches the anchor or a
        // TdxAndroidActivity, and that one stays. If neither is present, every listed activity is
        // finished. The list itself is not changed here.
        for(int i = activityList.size() - 1; i >= 0; i--) {
            Activity activity = activityList.get(i);
            if(activity.hashCode() == activityHashCode) {
                return;
            }

            if(activity.getClass().getName().contains(".TdxAndroidActivity")) {
                return;
            }

            activity.finish();
        }
    }

    // 结束 ActivityStack 当中全部的 Activity（TdxAndroidActivity 也要被 finish）
    public void finishAllActivity() {
        for (Activity activity : activityList) {
            activity.finish();
        }
    }

    public void loadMaxVCCountInNavigation () {
        // Reads the integer config key MaxVCCountInNavigation with default 0, which leaves the
        // stack unmanaged.
        maxVCCountInNavigation = tdxAppFuncs.getInstance ().GetQsCfgIntFrame("MaxVCCountInNavigation", 0);
    }
}
