package com.normenix.reader.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 设置沉浸模式帮助类
 *
 */
public class StatusBarHelper {
  
  /**
   * From API 21 on the window colours its own status bar and the screen stays below it. The
   * translucent flag and the SystemBarTintManager's view, which lies over the top of the screen
   * and counts on fitsSystemWindows to push the screen down, serve the versions before.
   */
  public static void applyStatusBarTint(Activity activity,int color) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      activity.getWindow().setStatusBarColor(activity.getResources().getColor(color));
      return;
    }
    // from KitKat on, set translucent status bar
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      setTranslucentFlag(activity, true);
    }
    SystemBarTintManager tintManager = new SystemBarTintManager(activity);
    tintManager.setStatusBarTintEnabled(true);
    tintManager.setStatusBarTintResource(color);
  }

  /**
   * Changes to the fetched attributes take effect only after they are passed back with
   * setAttributes.
   */
  @TargetApi(19)
  private static void setTranslucentFlag(Activity activity, boolean on) {
    Window win = activity.getWindow();
    WindowManager.LayoutParams winParams = win.getAttributes();
    final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
    if (on) {
      winParams.flags |= bits;
    } else {
      winParams.flags &= ~bits;
    }
    win.setAttributes(winParams);
  }
  
}
