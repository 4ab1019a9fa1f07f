/*
 * Creates a Dialog whose content is a full-screen CommonDialogView, then fills that view from a
 * DialogConfig. bindDialog runs one setup step per widget. Each step finds the CommonDialogView
 * again by walking the window's view tree. Each step then maps one config flag to visibility and,
 * where shown, applies text, icon or click listener. The dialog-level listeners and cancel flags
 * are applied in the same pass. The mapping is fixed in code: hint from isShowIcon, image from
 * isCancelable, yes from isShowMessage, no from isShowNegativeButton, "do next time" from
 * isFullScreen, close from isDimBackground, cancelable from isShowTitle, touch-outside from
 * isShowBackButton.
 */
package com.elverix.aajachat.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ScreenUtils;
import app.device.info.SystemInfo;

import com.bumptech.glide.Glide;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

import java.util.LinkedList;
import java.util.Queue;

public class DialogBuilder {

  // Breadth-first search through the window's view tree for the dialog content view.
  private static CommonDialogView findDialogView(Dialog dialog) {
    // Returns the first CommonDialogView in level order, or null if the window holds none. Every
    // setup helper dereferences the result, so the dialog must come from createThemedDialog (or
    // otherwise contain this view) before bindDialog is called.
    ViewGroup viewGroup = (ViewGroup) dialog.getWindow().getDecorView();
    Queue<View> views = new LinkedList<>();
    views.add(viewGroup);

    while (!views.isEmpty()) {
      View view = views.poll();
      // Leaves are skipped: CommonDialogView is a ViewGroup, so a leaf can never match and has no
      // children to enqueue.
      if (!(view instanceof ViewGroup)) {
        continue;
      }

      // Checked before enqueuing children, so the search stops at the dialog view and never walks
      // its subtree.
      if (view instanceof CommonDialogView) {
        return ((CommonDialogView) view);
      }
      ViewGroup parent = (ViewGroup) view;
      int childCount = parent.getChildCount();
      for (int i = 0; i < childCount; i++) {
        View child = parent.getChildAt(i);
        views.add(child);
      }
    }

    return null;
  }

  private static void setupCloseButton(Dialog dialog, DialogConfig config) {
    CommonDialogView dialogView = findDialogView(dialog);

    FrameLayout closeButton = dialogView.getCloseButton();
    if (config.isDimBackground()) {
      closeButton.setVisibility(View.VISIBLE);
      // dismiss() does not fire the OnCancelListener, so closing through this button reaches only
      // the dismiss listener.
      closeButton.setOnClickListener(view -> dialog.dismiss());
    } else {

      closeButton.setVisibility(View.GONE);
    }
  }

  private static void setupHint(Dialog dialog, DialogConfig config) {
    CommonDialogView dialogView = findDialogView(dialog);
    LanguageTextView hintText = dialogView.getHintText();
    hintText.setVisibility(config.isShowIcon() ? View.VISIBLE : View.GONE);

    // The text is applied even when the hint is GONE, so a later visibility change shows the
    // current message.
    hintText.setTextWithString(config.getMessage());
  }

  public static Dialog createThemedDialog(Context context, int themeResId) {
    Dialog dialog = new Dialog(context, themeResId);
    // Android requires window features to be requested before setContentView, so this order must
    // hold.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    CommonDialogView container = new CommonDialogView(context);
    // Screen-sized layout params make the CommonDialogView fill the window, which is what centers
    // its 320dp card.
    dialog.setContentView(container, new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()));
    return dialog;
  }

  public static Dialog createDialog(Context context) {
    Dialog dialog = createThemedDialog(context, com.aajachat.R.style.DialogCommonTheme);
    return dialog;
  }

  private static void setupImage(Context context, Dialog dialog, DialogConfig config) {
    CommonDialogView dialogView = findDialogView(dialog);
    ImageView imageView = dialogView.getImageView();
    imageView.setVisibility(config.isCancelable() ? View.VISIBLE : View.GONE);
    // Glide.with throws for a destroyed Activity, so the load is skipped in that case. The image
    // view keeps its visibility but gets no picture.
    if (!SystemInfo.isContextDestroyed(context)) {
      if (config.isCancelable()) {
        Object icon = config.getIcon();
        // The icon is an untyped Object, so any model Glide accepts can be passed. clearOnDetach
        // cancels the request and releases the bitmap when the view leaves the window.
        Glide.with(context).load(icon).into(imageView).clearOnDetach();
      }
    }
  }

  private static void setupNoButton(Dialog dialog, DialogConfig config) {
    CommonDialogView dialogView = findDialogView(dialog);
    LanguageTextView buttons = dialogView.getNoButton();
    boolean showButton = config.isShowNegativeButton();
    if (showButton) {
      buttons.setVisibility(View.VISIBLE);
      buttons.setTextWithString(config.getNegativeText());
      buttons.setOnClickListener(config.getNegativeListener());
    } else {
      buttons.setVisibility(View.GONE);
    }
  }

  private static void setupNoShowAgainButton(Dialog dialog, DialogConfig config) {

    CommonDialogView dialogView = findDialogView(dialog);
    TextView doNotShowAgainButton = dialogView.getNoShowAgainButton();
    if (config.isFullScreen()) {
      doNotShowAgainButton.setVisibility(View.VISIBLE);
      dialogView.setNoShowAgainClickListener(config.getNeutralListener());
    } else {
      doNotShowAgainButton.setVisibility(View.GONE);
    }
  }

  private static void setupYesButton(Dialog dialog, DialogConfig config) {
    CommonDialogView dialogView = findDialogView(dialog);
    LanguageTextView buttons = dialogView.getYesButton();
    boolean showButton = config.isShowMessage();
    if (showButton) {
      buttons.setVisibility(View.VISIBLE);
      buttons.setTextWithString(config.getPositiveText());
      dialogView.setYesButtonOnClickListener(config.getPositiveListener());
      if (config.getBackground() != null) {
        // The config's drawable becomes a left icon beside the yes label, sized to its intrinsic
        // bounds with 6dp of padding.
        buttons.setCompoundDrawablesWithIntrinsicBounds(config.getBackground(), null, null, null);
        buttons.setCompoundDrawablePadding(ThemeTokens.dimen6dp);
      }
    } else {
      buttons.setVisibility(View.GONE);
    }
  }

  private static void setListeners(Dialog dialog, DialogConfig config) {
    // Each listener is set only when non-null, so a null in the config never clears a listener
    // already on the dialog.
    if (config.getOnShowListener() != null) {
      dialog.setOnShowListener(config.getOnShowListener());
    }
    if (config.getOnCancelListener() != null) {
      dialog.setOnCancelListener(config.getOnCancelListener());
    }
    if (config.getOnDismissListener() != null) {
      dialog.setOnDismissListener(config.getOnDismissListener());
    }
  }


  private static void applyCancelable(Dialog dialog, DialogConfig config) {

    dialog.setCancelable(config.isShowTitle());
    // Dialog.setCanceledOnTouchOutside(true) also turns cancelable on. Because it runs after
    // setCancelable, isShowTitle false with isShowBackButton true still leaves the dialog
    // cancelable by back press.
    dialog.setCanceledOnTouchOutside(config.isShowBackButton());
  }

  /**
   * Can be called once per dialog after creation. Each helper repeats the tree search, so calling
   * it again re-applies the config over the same views.
   */
  public static void bindDialog(Context context, Dialog dialog, DialogConfig config) {

    setupImage(context, dialog, config);
    setupHint(dialog, config);
    setupYesButton(dialog, config);
    setupNoButton(dialog, config);

    setListeners(dialog, config);
    applyCancelable(dialog, config);

    setupNoShowAgainButton(dialog, config);
    setupCloseButton(dialog, config);
  }
}
