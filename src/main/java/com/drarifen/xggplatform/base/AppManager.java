package com.drarifen.xggplatform.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Desc   Activity栈管理：BaseActivity adds itself in onCreate and removes itself in onDestroy.
 */
public class AppManager {

    private static final AppManager instance = new AppManager();

    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 关闭所有Activity：finishes every activity on the stack and empties it.
     */
    public void closeAllActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }
}
