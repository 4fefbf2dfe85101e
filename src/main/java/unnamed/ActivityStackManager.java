/*
 * Keeps one process-wide stack of activities so that they can all be finished at once. Callers
 * push and remove activities themselves. finishAll finishes every activity on the stack and then
 * empties it.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理
 */
public class ActivityStackManager {

  /**
   * Static, so the single instance and any later use of push share one stack; push recreates it
   * only if it is still null.
   */
  private static Stack<Activity> activityStack;
  private static ActivityStackManager instance;

  private ActivityStackManager() {
    activityStack = new Stack<Activity>();
  }

  /**
   * 单一实例
   */
  public static ActivityStackManager getInstance() {
    if (instance == null) {
      synchronized (ActivityStackManager.class) {
        if (instance == null) {
          synchronized (ActivityStackManager.class) {
            instance = new ActivityStackManager();
          }
        }
      }
    }
    return instance;
  }

  /**
   * 添加Activity到堆栈
   */
  public void push(Activity activity) {
    if (activityStack == null) {
      activityStack = new Stack<Activity>();
    }
    activityStack.add(activity);
  }

  public void remove(Activity activity) {
    activityStack.remove(activity);
  }

  /**
   * 结束所有Activity
   */
  public void finishAll() {
    // Loops over a copy: if finishing an activity leads it to call remove() on this stack, the
    // live Stack would throw ConcurrentModificationException.
    for (Activity activity : new ArrayList<Activity>(activityStack)) {
      activity.finish();
    }
    activityStack.clear();
  }
}
