/*
 * Callback pair that receives an activity's context when it pauses or resumes.
 */
package com.elverix.util.report;

import android.content.Context;

public interface ReportListener {
    public void onPause(Context context);
    public void onResume(Context context);
}
