/*
 * Tracks live activities in a hash set so they can be finished one at a time, by class name, or
 * all at once except one main class. BaseActivity adds each activity on creation and removes it on
 * destruction, and finishing through this class also removes the entry.
 */
package com.kl.common_base.base;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class ActivityManager {
    private Set<Activity> activitySet = new HashSet<>();

    public void addActivity(Activity activity) {
        if(activity != null) {
            activitySet.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        if(activity != null) {
            activitySet.remove(activity);
        }
    }

    public void finishAllActivity() {
        for (Activity activity : activitySet) {
            activity.finish();
        }
    }

    /**
     * Finishes only the first tracked activity whose component class name matches; if several
     * match, the hash set's iteration order decides which one.
     */
    public void finishActivity(String className) {
        if (activitySet != null) {
            for (Activity activity : activitySet) {
                if(activity == null) {
                    return;
                }
                if(activity.getComponentName().getClassName().equals(className)) {
                    finishActivity(activity);
                    return;
                }
            }
        }
    }

    public void finishActivity(Activity activity) {
        if(activity != null) {
            activity.finish();
            activitySet.remove(activity);
        }
    }

    /**
     * Activities whose component class name equals mainActivity's name are kept running, but the
     * set is cleared afterwards, so they are no longer tracked either.
     */
    public void finishAllActivity(Class mainActivity) {
        if(activitySet != null) {
            // iterate over a copy, finishActivity removes from the set
            for (Activity activity : new HashSet<>(activitySet)) {
                if(activity == null) {
                    break;
                }
                if(activity.getComponentName().getClassName().equals(mainActivity.getName())) {
                    continue;
                }
                finishActivity(activity);
            }
            activitySet.clear();
        }

    }
}
