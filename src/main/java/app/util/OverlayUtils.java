/*
 * Decides whether the app may show a floating overlay window, and which window type to use for it.
 * Above SDK 24, canDrawOverlays defers to Settings.canDrawOverlays. On SDK 24 and below it returns
 * true, except on Xiaomi SDK 24 devices. There, a failed Toast reflection probe falls back to a
 * reflective AppOpsManager check. getOverlayWindowType picks the matching LayoutParams type by SDK
 * level.
 */
package app.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * 悬浮窗权限判定
 * */
public class OverlayUtils {
    /** 是否可以弹出悬浮窗（判定悬浮窗权限） */
    public static boolean canDrawOverlays(Context context){
        // Covers SDK 24 and below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            if (isXiaomi()) {
                // 仅小米Android 7.0：通过反射Toast$TN.handleShow判断
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                    try {
                        Class toastClazz = Class.forName("android.widget.Toast$TN");
                        // Only whether Toast$TN.handleShow can be found matters; the method is
                        // never invoked, and finding it returns true.
                        Method showMethod = toastClazz.getDeclaredMethod("handleShow");
                        return true;
                    } catch (Exception ignore) {
                        // 当做6.0以下处理
                        return checkOpAllowed(context);
                    }
                } else {
                    return true;
                }
            } else {
                return true;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Reached for every SDK above 24, since all of those are also at least M.
            return Settings.canDrawOverlays(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return checkOpAllowed(context);
        }

        return true;
    }


    private static boolean isXiaomi() {
        // An exact, case-sensitive comparison against Build.MANUFACTURER.
        return "Xiaomi".equals(android.os.Build.MANUFACTURER);
    }

    private static boolean checkOpAllowed(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Class clazz = manager.getClass();
                // checkOp is looked up by reflection with (int, int, String). Any failure, from
                // lookup to invoke, falls through to false.
                Method method = clazz.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                int operation = 24;  // OP_SYSTEM_ALERT_WINDOW
                return AppOpsManager.MODE_ALLOWED == (int) method.invoke(manager, operation,
                        Binder.getCallingUid(), context.getPackageName());

            } catch (Exception ignore) {

            }
        }
        return false;
    }

    public static int getOverlayWindowType() {
        // SDK 26 and up gets TYPE_APPLICATION_OVERLAY and SDK 24 and below gets TYPE_TOAST. Only
        // SDK 25 falls through to TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return  WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            return WindowManager.LayoutParams.TYPE_TOAST;
        }
        return WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
    }
}
