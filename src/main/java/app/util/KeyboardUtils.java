/*
 * Shows or hides the soft keyboard for an EditText through the system InputMethodManager. Both
 * methods do nothing when either argument is null.
 */
package app.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {

    /** 需要显示软键盘的View 获得焦点 后，隐藏软键盘  */
    public static void hideKeyboard(EditText view, Context context){
        if(view == null || context == null){
            return;
        }
        InputMethodManager methodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding is keyed by the view's window token, so it only acts once the view is attached to
        // a window. Flag 0 hides the keyboard however it was shown.
        methodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** 需要显示软键盘的View 获得焦点 后，显示软键盘  */
    public static void showKeyboard(EditText view, Context context){
        if(view == null || context == null){
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view,InputMethodManager.SHOW_FORCED);
        // showSoftInput needs the view to hold focus. The following toggleSoftInput also requests
        // a forced show.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

}
