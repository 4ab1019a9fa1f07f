/*
 * Builds in code a vertical menu with rounded top corners and camera, album and cancel rows
 * separated by dividers, meant to sit inside a dialog that the caller supplies. Tapping any row
 * dismisses that dialog if it is showing. The camera row opens the camera with the given output
 * path right away when all camera permissions are held; otherwise it requests them through
 * PermissionsManager with a PermissionResultCallback that opens the camera on grant. The album row
 * opens the image picker. The context must be an Activity, since both actions cast it to one.
 */
package com.elverix.aajachat.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.util.DrawableUtils;
import app.permission.PermissionChecks;
import app.permission.PermissionGroups;
import app.permission.PermissionsManager;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

/**
 * 图片选择的菜单
 * */
class ImagePickerMenu extends LinearLayout {

    /**
     * path is used only by the camera row, as the destination handed to openCamera; dialog may be
     * null, in which case taps skip the dismiss.
     */
    ImagePickerMenu(Context context, Dialog dialog, String path) {
        super(context);
        setupViews(dialog, path);
    }

    private void setupViews(Dialog dialog, String path) {
        // 设置底色、圆角
        int[] colorInt = new int[] { Color.WHITE, Color.WHITE};
        // The eight values follow the x/y pair order of Android corner-radius arrays (top-left,
        // top-right, bottom-right, bottom-left), so only the top corners are rounded; both colors
        // are white, giving a flat white fill.
        float[] radii = new float[] { ThemeTokens.dimen10dp, ThemeTokens.dimen10dp,
                ThemeTokens.dimen10dp, ThemeTokens.dimen10dp, 0, 0, 0, 0 };
        Drawable drawable = TagStyles.leftRightRoundGradient(colorInt, radii);
        setBackground(drawable);
        setOrientation(LinearLayout.VERTICAL);

        // The order of these add calls is the on-screen order: camera, thin divider, album,
        // thicker divider, then cancel.
        addCameraItem(dialog, path); // 摄像机
        addDivider(ThemeTokens.dimen1dp);
        addAlbumItem(dialog); // 相册
        addDivider(ThemeTokens.dimen6dp);
        addCancelItem(dialog); // 取消
    }

    private void addCameraItem(Dialog dialog, String path) {
        LanguageTextView textView = new LanguageTextView(getContext());
        Drawable cameraDrawable = getResources().getDrawable(R.drawable.camera);
        // Bounds must be set because setCompoundDrawables, unlike the WithIntrinsicBounds variant,
        // draws with the drawable's existing bounds; without them the icon would not show.
        cameraDrawable.setBounds(0, 0, cameraDrawable.getIntrinsicWidth(),
                cameraDrawable.getIntrinsicHeight());
        textView.setCompoundDrawables(cameraDrawable, null, null, null);
        textView.setCompoundDrawablePadding(ThemeTokens.dimen8dp);
        textView.setText(getResources().getString(R.string.camera));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        textView.setTextColor(ThemeTokens.color3C3C3C);
        textView.setGravity(Gravity.CENTER);
        // The text is wrapped and centered inside a full-width FrameLayout row, so the whole 50dp
        // row, not just the text, shows the selector and takes the click.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setBackgroundDrawable(DrawableUtils.createDefaultSelector());
        frameLayout.setOnClickListener((View v) -> {
            // 关闭对话框
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // 打开摄像机
            if (PermissionChecks.hasAllPermissions(getContext(), PermissionGroups.CAMERA_PERMISSIONS)) {
                ActivityNavigator.openCamera((Activity)getContext(), path);
            } else {
                // Inside the lambda, this is the menu itself; it is passed so the callback can
                // reach the Activity context later.
                PermissionsManager.getInstance().request((Activity)getContext(),
                        PermissionGroups.CAMERA_PERMISSIONS,
                        new PermissionResultCallback(this, path));
            }
        });
        frameLayout.addView(textView, params);
        addView(frameLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.dimen50dp));
    }

    private void addCancelItem(Dialog dialog) {
        LanguageTextView textView = new LanguageTextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextById(R.string.cancel);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        textView.setTextColor(ThemeTokens.color3C3C3C);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // Both the text and its surrounding row close the dialog, so a tap anywhere in the cancel
        // row works.
        textView.setOnClickListener((View v) -> {
            // 关闭对话框
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });

        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setBackgroundDrawable(DrawableUtils.createDefaultSelector());
        frameLayout.setOnClickListener((View v) -> {
            // 关闭对话框
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        frameLayout.addView(textView, params);
        addView(frameLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.dimen50dp));
    }

    private void addAlbumItem(Dialog dialog) {
        LanguageTextView textView = new LanguageTextView(getContext());
        Drawable albumsDrawable = getResources().getDrawable(R.drawable.albums);
        albumsDrawable.setBounds(0, 0, albumsDrawable.getIntrinsicWidth(),
                albumsDrawable.getIntrinsicHeight());
        textView.setCompoundDrawables(albumsDrawable, null, null, null);
        textView.setCompoundDrawablePadding(ThemeTokens.dimen8dp);
        textView.setText(getResources().getString(R.string.albums));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        textView.setTextColor(ThemeTokens.color3C3C3C);
        textView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setBackgroundDrawable(DrawableUtils.createDefaultSelector());
        frameLayout.setOnClickListener((View v) -> {
            // 关闭对话框
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // 打开相册
            ActivityNavigator.openImagePicker((Activity)getContext(), 0);
        });
        frameLayout.addView(textView, params);
        addView(frameLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.dimen50dp));
    }

    private void addDivider(int height) {
        View view = new View(getContext());
        view.setBackgroundColor(ThemeTokens.colorE8E8E8);
        // The height is in pixels as supplied by ThemeTokens, e.g. dimen1dp or dimen6dp, and the
        // divider spans the full menu width.
        addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }
}
