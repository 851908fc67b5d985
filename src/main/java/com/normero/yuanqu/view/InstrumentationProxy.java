package com.normero.yuanqu.view;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;

/**
 * Takes the place of ActivityThread's Instrumentation (MyApp.hookStartActivity installs it) and
 * hands the creation and the lifecycle calls of every activity to the original one, so activities
 * are made and run as before. Starting an activity by Intent runs Instrumentation's own code on
 * this object, which is the one the ActivityThread reports from then on.
 */
public class InstrumentationProxy extends Instrumentation {

    /**
     * The Instrumentation that was in place before; every overridden call goes to it.
     */
    private Instrumentation base;

    public InstrumentationProxy(Instrumentation base) {
        this.base = base;
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        // The original creates the activity, so activities are built exactly as they would be
        // without this object.
        return base.newActivity(cl, className, intent);
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        // Each lifecycle call goes straight to the original, with nothing added before or after
        // it.
        base.callActivityOnCreate(activity, icicle);
    }

    @Override
    public void callActivityOnStart(Activity activity) {
        base.callActivityOnStart(activity);
    }

    @Override
    public void callActivityOnRestart(Activity activity) {
        base.callActivityOnRestart(activity);
    }

    @Override
    public void callActivityOnResume(Activity activity) {
        base.callActivityOnResume(activity);
    }

    @Override
    public void callActivityOnPause(Activity activity) {
        base.callActivityOnPause(activity);
    }

    @Override
    public void callActivityOnStop(Activity activity) {
        base.callActivityOnStop(activity);
    }

    @Override
    public void callActivityOnDestroy(Activity activity) {
        base.callActivityOnDestroy(activity);
    }

    /**
     * Ending the run belongs to the original, which the system set up; this object was never
     * attached to a thread.
     */
    @Override
    public void finish(int resultCode, Bundle results) {
        base.finish(resultCode, results);
    }
}
