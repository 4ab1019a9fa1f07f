/*
 * Returns the app-information text that AppInfoProvider.query builds for the given Context.
 */
package app.device;

import android.content.Context;

import com.elverix.aajachat.base.AppInfoProvider;

public class AppInfo {
    public static String getAppInfo(Context context) {
        return AppInfoProvider.query(context);
    }
}
