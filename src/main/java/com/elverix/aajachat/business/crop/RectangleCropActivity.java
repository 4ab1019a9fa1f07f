/*
 * Runs a full-screen crop page. It reads the source path, destination path, target size, scale and
 * scene from intent extras, builds a CropFragment from them and forwards lifecycle calls to it.
 * The destination path is always required. A missing image path, a negative scale or a negative
 * target size only throw when AppSettings.initialized is true.
 */
package com.elverix.aajachat.business.crop;

import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.elverix.aajachat.config.AppSettings;
import com.elverix.aajachat.base.BaseActivity;

/**
 * 矩形截图页面
 */
public class RectangleCropActivity extends BaseActivity {
    private CropFragment cropper;

    private String getDestPath() {
        String path = this.getIntent().getStringExtra("crop_dest_image_path");
        if (TextUtils.isEmpty(path)) {
            // A missing or empty destination fails fast with a RuntimeException before the
            // fragment exists.
            throw new RuntimeException("dest image path invalid");
        }
        return path;
    }

    private String getImagePath() {
        String path = this.getIntent().getStringExtra("image_path");
        if (TextUtils.isEmpty(path) && AppSettings.initialized) {
            throw new RuntimeException("image path invalid");
        }
        return path;
    }

    private float getScale() {
        // Defaults to 1; zero passes the check.
        float scale = this.getIntent().getFloatExtra("scale", 1);
        if (scale < 0 && AppSettings.initialized) {
            throw new RuntimeException("scale invalid");
        }
        return scale;
    }

    private int getFromScene() {
        // Defaults to 1 and is not validated.
        return this.getIntent().getIntExtra("from_scene", 1);
    }

    private int getTargetSize() {
        // The -1 default makes a missing extra fail the check when AppSettings.initialized is
        // true.
        int size = this.getIntent().getIntExtra("target_size", -1);
        if (size < 0 && AppSettings.initialized) {
            throw new RuntimeException("target size invalid");
        }
        return size;
    }


    private void configureWindow() {
        Window window = this.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // Full screen with a transparent window format and a black decor background behind the
        // crop view.
        window.setFormat(PixelFormat.TRANSPARENT);
        window.getDecorView().setBackgroundColor(Color.BLACK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureWindow();

        // Arguments are evaluated left to right, so the first invalid extra throws before the next
        // one is read.
        cropper = new CropFragment(this, getImagePath(), getDestPath(), getTargetSize(), getScale(), getFromScene());
        setContentView(cropper.getView());
        cropper.onViewReady();
    }

    @Override
    protected void onDestroy() {
        cropper.onViewDestroyed();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        cropper.onViewResumed();
    }

    @Override
    protected void onStop() {
        // Pausing is forwarded from onStop, not onPause.
        cropper.onViewPaused();
        super.onStop();
    }

}
