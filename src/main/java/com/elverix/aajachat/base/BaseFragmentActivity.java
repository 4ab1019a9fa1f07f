/*
 * Base for fragment activities, with the same lifecycle logging, language handling and
 * PermissionsManager forwarding as BaseActivity, plus two hooks for subclasses: shouldSetStatusBar
 * and getContentBackgroundColor. After each setContentView overload it paints the content frame
 * with getContentBackgroundColor, which is black by default, and makes the first child fit system
 * windows. Unlike BaseActivity, onSaveInstanceState calls super here.
 */
package com.elverix.aajachat.base;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import app.log2.LogFacade;
import lib.common.base.util.StatusBarHelper;
import app.permission.PermissionsManager;

import com.elverix.widget.i18n.I18nManager;

/**
 * FragmentActivity基类
 * 封装通用的一些方法
 */
public class BaseFragmentActivity extends FragmentActivity {


    private void applyContentStyle() {
        // The color comes from the overridable hook, so a subclass changes it by overriding
        // getContentBackgroundColor.
        setContentBackgroundColor(getContentBackgroundColor());
        fitContentToSystemWindows();
    }

    private void fitContentToSystemWindows() {
        FrameLayout contentView = (FrameLayout) findViewById(Window.ID_ANDROID_CONTENT);
        // The child is null before any content is set, which is why this is only reached from
        // setContentView after super has added the layout.
        View childAt = contentView.getChildAt(0);
        childAt.setFitsSystemWindows(true);
    }

    /**
     * 设置Activity内容的背景色
     */
    public void setContentBackgroundColor(int color) {
        FrameLayout contentView = (FrameLayout) findViewById(Window.ID_ANDROID_CONTENT);
        contentView.setBackgroundColor(color);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        I18nManager.getInstance().applyLanguage(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // StatusBarHelper is applied only while shouldSetStatusBar returns false, its default, so
        // a subclass that returns true skips it.
        if (!shouldSetStatusBar()) {
            StatusBarHelper.apply(this);
        }
        I18nManager.getInstance().applyLanguage(this);
        LogFacade.logWarn("Activity", this.getClass().getSimpleName() + " onCreate");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogFacade.logWarn("Activity", this.getClass().getSimpleName() + " onDestroy");
        PermissionsManager.getInstance().cancelRequests(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogFacade.logWarn("Activity", this.getClass().getSimpleName() + " onPause");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogFacade.logWarn("Activity", this.getClass().getSimpleName() + " onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogFacade.logWarn("Activity", this.getClass().getSimpleName() + " onResume");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // super is called here, so FragmentActivity saves fragment and view state along with this
        // log line.
        super.onSaveInstanceState(outState);
        LogFacade.logWarn("Activity", this.getClass().getSimpleName() + " onSaveInstanceState");
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogFacade.logWarn("Activity", this.getClass().getSimpleName() + " onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogFacade.logWarn("Activity", this.getClass().getSimpleName() + " onStop");
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        applyContentStyle();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        applyContentStyle();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        applyContentStyle();
    }

    /**
     * Defaults to false, which means onCreate does apply StatusBarHelper.
     */
    protected boolean shouldSetStatusBar() {
        return false;
    }

    protected int getContentBackgroundColor() {
        // Read on every setContentView call, so an override takes effect each time the layout is
        // set.
        return Color.BLACK;
    }
}
