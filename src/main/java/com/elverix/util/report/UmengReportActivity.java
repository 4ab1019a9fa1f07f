/*
 * Base activity that reports its own pause and resume through ReportDispatcher, each time after
 * the superclass lifecycle call.
 */
package com.elverix.util.report;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base Activity for tracking in Umeng.
 *
 *
 */
public class UmengReportActivity extends AppCompatActivity {

    @Override
    protected void onPause() {
        super.onPause();
        ReportDispatcher.notifyPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ReportDispatcher.notifyResume(this);
    }
}
