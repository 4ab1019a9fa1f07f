/*
 * Hosts the task center. It creates TaskCenterPresenter and shows its view on a left-to-right
 * gradient background. It forwards the lifecycle to the presenter: onViewReady once at creation,
 * onViewResumed after the base resume, and onViewPaused and onViewDestroyed before the base pause
 * and destroy.
 */
package com.elverix.aajachat.business.taskcenter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.elverix.aajachat.base.BaseActivity;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.config.AppSettings;

public class TaskCenterActivity extends BaseActivity {
    private TaskCenterPresenter presenter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10001 after the settings are initialized is handled, and handling is
        // just a debug log; every other result is ignored here.
        if (requestCode == 10001 && AppSettings.initialized) {
            Log.d("TaskCenterActivity", "login result");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new TaskCenterPresenter(this);
        setContentView(presenter.getContentView());
        setContentBackground(TagStyles.leftRightGradient(new int[]{ThemeTokens.colorGradientStart, ThemeTokens.colorGradientEnd}, 0));
        // Runs only after the presenter's view has been installed as the content view.
        presenter.onViewReady();
    }

    @Override
    protected void onDestroy() {
        presenter.onViewDestroyed();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        presenter.onViewPaused();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onViewResumed();
    }
}
