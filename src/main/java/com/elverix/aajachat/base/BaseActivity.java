/*
 * Base for plain activities. onCreate applies the status bar helper and the current language,
 * configuration changes apply the language again, and each lifecycle step is logged at warn level
 * with the class name. Permission results go to PermissionsManager, and its requests for this
 * activity are cancelled on destroy. Each setContentView overload first installs the content, then
 * paints the content frame white and makes its first child fit system windows.
 */
package com.elverix.aajachat.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import app.log2.LogFacade;
import lib.common.base.util.StatusBarHelper;
import app.permission.PermissionsManager;

import com.elverix.widget.i18n.I18nManager;

/**
 *
 * Activity基类
 * 封装通用的一些方法
 */
public class BaseActivity extends Activity {


    /**
     * getChildAt(0) is null until a layout has been set, so this is only reached from
     * setContentView after super has added one.
     */
    private void fitContentToSystemWindows() {
        FrameLayout contentView = (FrameLayout) findViewById(Window.ID_ANDROID_CONTENT);
        View childAt = contentView.getChildAt(0);
        childAt.setFitsSystemWindows(true);
    }


    /**
     * 设置Activity内容的背景色
     */
    public void setContentBackgroundColor(int color) {
        // This targets the framework's content FrameLayout, the parent of the set layout, so the
        // color shows behind that layout.
        FrameLayout contentView = (FrameLayout) findViewById(Window.ID_ANDROID_CONTENT);
        contentView.setBackgroundColor(color);
    }

    /**
     * 设置Activity内容的背景Drawable
     */
    public void setContentBackground(Drawable drawable) {
        FrameLayout contentView = (FrameLayout) findViewById(Window.ID_ANDROID_CONTENT);
        contentView.setBackground(drawable);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Called after super, so the app's chosen language is set again once the framework has
        // taken in the new configuration.
        I18nManager.getInstance().applyLanguage(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.apply(this);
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
        // Forwarded after super, so PermissionsManager receives each result delivered to this
        // activity.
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

    /**
     * Nothing is put into outState, so on recreation savedInstanceState carries none of the view
     * state that super would have written.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不调用super，不保存页面状态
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
        applyWindowStyle();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        applyWindowStyle();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        applyWindowStyle();
    }

    private void applyWindowStyle() {
        // The white background and the system-window fitting both rely on the layout that
        // super.setContentView has just added.
        setContentBackgroundColor(Color.WHITE);
        fitContentToSystemWindows();
    }
}
