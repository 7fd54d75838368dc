/*
 * Keeps the application instance in a static field for getInstance, null until onCreate runs, and
 * starts the app-open ad manager.
 */
package cn.cyvelor.shortcut;

import android.app.Application;

import cn.cyvelor.ads.AppOpenManager;

public class App extends Application {

  private static App instance;

  public static App getInstance() {
    return instance;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    // Registers itself for the activity lifecycle callbacks.
    new AppOpenManager(this);
  }
}
