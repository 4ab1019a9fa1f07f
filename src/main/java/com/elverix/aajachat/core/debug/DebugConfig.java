package com.elverix.aajachat.core.debug;

import com.elverix.aajachat.business.debug.DebugSwitches;
import com.elverix.aajachat.config.AppSettings;

/**
 * Whether debug-only details are shown: a debuggable build or chat developer mode.
 */
public class DebugConfig {

    public static boolean isDebug() {
        // Either source turns debug on. Developer mode is read again on every call.
        return AppSettings.DEBUG || DebugSwitches.isChatDevEnabled();
    }
}
