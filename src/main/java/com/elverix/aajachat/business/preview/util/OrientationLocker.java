/*
 * Listens to orientation sensor readings and snaps them to 0, 90, 180 or 270 degrees. When the
 * snapped value changes from a known one while system auto-rotate is on, it notifies the callback
 * and requests portrait or landscape on the Activity.
 */
package com.elverix.aajachat.business.preview.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

public class OrientationLocker extends OrientationEventListener {

    private Activity activity;

    private int lastOrientation = -1;

    private OrientationCallback callback;

    public OrientationLocker(Activity activity, OrientationCallback callback) {
        super(activity);
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Reads the system auto-rotate setting; a missing setting counts as off.
     */
    boolean isAutoRotateOff(){
        try {
            if (android.provider.Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION)== 0){
                return true;
            }
            return false;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return true;//default no rotation
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if(this.activity == null || this.activity.isFinishing()){
            return;
        }
        // lastOrientation starts at -1, the same value as ORIENTATION_UNKNOWN, so the first
        // snapped reading is recorded without rotating.
        int originalOrientation = lastOrientation;

        if(orientation == ORIENTATION_UNKNOWN){
            lastOrientation = ORIENTATION_UNKNOWN;
            return;
        }

        // Readings within 10 degrees of a right angle snap to it, and readings in the gaps leave
        // lastOrientation unchanged; e.g. 85 becomes 90, but 45 keeps the previous value.
        if ((orientation > 350) || (orientation < 10)) {
            lastOrientation = 0;
        } else if((orientation > 80) && (orientation < 100)){
            lastOrientation = 90;
        } else if ((orientation > 170) && (orientation < 190)) {
            lastOrientation = 180;
        } else if ((orientation > 260) && (orientation < 280)) {
            lastOrientation = 270;
        }

        if(lastOrientation == originalOrientation){
            return;
        }

        // The snapped value is already stored, so a change made while auto-rotate is off is not
        // replayed when it is turned back on.
        if(isAutoRotateOff()){
            return;
        }

        if(originalOrientation != lastOrientation && originalOrientation != ORIENTATION_UNKNOWN){
            callback.onRotate();
            //portrait at 0 or 180, landscape otherwise
            this.activity.setRequestedOrientation(lastOrientation == 0 || lastOrientation == 180 ?
                                                      ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public interface OrientationCallback{
        void onRotate();
    }

}
