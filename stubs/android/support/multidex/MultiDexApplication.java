// One-class stand-in for the old support library's MultiDexApplication (androidx.multidex is not
// on the class path). Every supported Android version loads all dex files itself, so it is a plain
// Application.
package android.support.multidex;

import android.app.Application;

/**
 * Never calls MultiDex.install in attachBaseContext, which the support library's
 * MultiDexApplication does.
 */
public class MultiDexApplication extends Application {
}
