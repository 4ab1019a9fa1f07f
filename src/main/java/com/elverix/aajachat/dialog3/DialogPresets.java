/*
 * Builds a DialogConfig for each kind of dialog the app shows, using DialogConfig.Builder. The
 * caller first gets a Dialog, for example from CommonDialogBinder.create, and passes it in so that
 * click handlers can dismiss it and text can be read from its context. The caller then hands the
 * returned config to CommonDialogBinder.bind. Every button handler built here dismisses the dialog
 * before running any caller listener. Which views appear follows the binder's mapping: cancelable
 * shows the title, canceledOnTouchOutside the message, showCloseIcon the custom view, fullWidth
 * the first button and showDivider the second.
 */
package com.elverix.aajachat.dialog3;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.aajachat.R;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.bean.ClickableItem;
import com.elverix.aajachat.common.user.UserManager;

public class DialogPresets {

    public static DialogConfig confirmJoinDialog(final Dialog dialog, final View.OnClickListener listener) {
        DialogConfig.Builder builder = new DialogConfig.Builder();
        // cancelable false hides the title, and canceledOnTouchOutside true shows the message.
        // Neither value is what the binder passes to the Dialog's own cancel settings.
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(true);
        builder.setMessage("Have you joined the group successfully?");
        builder.setShowCloseIcon(false);
        builder.setFullWidth(true);
        // The first button reads No, and tapping it runs the caller's listener and logs a failed
        // join. Yes only dismisses and logs success, so listener fires only on No and must be
        // non-null.
        builder.setSubtitle("No");
        builder.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
                // The event is logged after listener returns, so an exception thrown there skips
                // the log.
                EventTracker.feedbackFailed();
            }
        });
        builder.setShowDivider(true);
        builder.setNegativeText("Yes");
        builder.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                EventTracker.feedbackSuccess();
            }
        });
        // These two flags set the real cancel behaviour: both the back key and a touch outside
        // cancel the dialog.
        builder.setCancelableOnBack(true);
        builder.setShowBackground(true);
        return builder.build();
    }

    public static DialogConfig joinChatDialog(final Dialog dialog,
                                              View customView, String title, String message,
                                              final View.OnClickListener cancelListener,
                                              final View.OnClickListener joinListener) {
        DialogConfig.Builder builder = new DialogConfig.Builder();
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setCanceledOnTouchOutside(true);
        // message is used as the format pattern, filled with the user's value from UserManager, so
        // a literal percent sign must be written as %%. For example, "Costs %s to join" with a
        // value of 20 gives "Costs 20 to join".
        builder.setMessage(String.format(message, UserManager.getInstance().getAajaValue()));
        builder.setShowCloseIcon(true);

        builder.setCustomView(customView);

        builder.setFullWidth(true);
        // The first button, Cancel, runs cancelListener, and the second, JOIN CHAT, runs
        // joinListener. Neither is null-checked, so both must be non-null.
        builder.setSubtitle("Cancel");
        builder.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                cancelListener.onClick(v);
            }
        });
        builder.setShowDivider(true);
        builder.setNegativeText("JOIN CHAT");
        builder.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                joinListener.onClick(v);
            }
        });
        builder.setCancelableOnBack(true);
        builder.setShowBackground(true);
        return builder.build();
    }

    public static DialogConfig customViewDialog(final Dialog dialog, String title, String message, View customView,
                                                View.OnClickListener listener) {
        final DialogConfig.Builder builder = new DialogConfig.Builder();
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setCanceledOnTouchOutside(true);
        builder.setMessage(message);
        builder.setShowCloseIcon(true);

        builder.setCustomView(customView);

        // fullWidth false hides the first button, leaving GET IT as the only button.
        builder.setFullWidth(false);
        builder.setShowDivider(true);
        builder.setNegativeText("GET IT");
        builder.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // listener may be null, and then the tap only dismisses.
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        builder.setCancelableOnBack(true);
        builder.setShowBackground(true);
        return builder.build();
    }

    public static DialogConfig confirmDialog(final Dialog dialog, String message,
                                             final View.OnClickListener listener) {
        DialogConfig.Builder builder = new DialogConfig.Builder();
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(true);
        builder.setMessage(message);
        builder.setShowCloseIcon(false);
        builder.setFullWidth(true);
        // Unlike in confirmJoinDialog, No here just dismisses and Yes runs the listener, which is
        // called without a null check.
        builder.setSubtitle("No");
        builder.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        builder.setShowDivider(true);
        builder.setNegativeText("Yes");
        builder.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        builder.setCancelableOnBack(true);
        builder.setShowBackground(true);
        return builder.build();
    }

    /**
     * This is the same as customViewDialog without a custom view. The content frame follows the
     * builder's default, because setShowCloseIcon is not called.
     */
    public static DialogConfig messageDialog(final Dialog dialog, String title, String message,
                                             final View.OnClickListener listener) {
        final DialogConfig.Builder builder = new DialogConfig.Builder();
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setCanceledOnTouchOutside(true);
        builder.setMessage(message);
        builder.setFullWidth(false);
        builder.setShowDivider(true);
        builder.setNegativeText("GET IT");
        builder.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        builder.setCancelableOnBack(true);
        builder.setShowBackground(true);
        return builder.build();
    }

    public static DialogConfig deleteCommentDialog(final Dialog dialog, final View.OnClickListener listener) {
        DialogConfig.Builder builder = new DialogConfig.Builder();
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(true);
        // Text is resolved once, at build time, from the dialog's context.
        builder.setMessage(dialog.getContext().getString(R.string.moment_comment_delete_hint));
        builder.setFullWidth(true);
        builder.setSubtitle(dialog.getContext().getString(R.string.cancel));
        // setIconRes holds the first button's text colour. The binder applies it only when it is
        // non-zero.
        builder.setIconRes(ThemeTokens.colorA8A8A8);
        builder.setPositiveListener(v -> dialog.dismiss());
        builder.setShowDivider(true);
        builder.setNegativeText(dialog.getContext().getString(R.string.delete));
        // setNegativeTextRes holds the second button's text colour. It too is applied only when
        // non-zero.
        builder.setNegativeTextRes(ThemeTokens.colorFF5252);
        builder.setNegativeListener(v -> {
            dialog.dismiss();
            listener.onClick(v);
        });

        // No setCancelableOnBack or setShowBackground call is made, so cancel behaviour comes from
        // the builder's defaults.
        return builder.build();
    }

    public static DialogConfig twoButtonDialog(Dialog dialog,
                                               int messageResId,
                                               int positiveResId,
                                               final View.OnClickListener positiveListener,
                                               int negativeResId,
                                               final View.OnClickListener negativeListener) {
        // Resolves the message id and then delegates. An id with no string makes getString throw
        // Resources.NotFoundException before any builder work.
        return twoButtonDialog(dialog, dialog.getContext().getString(messageResId),
                positiveResId, positiveListener, negativeResId, negativeListener);
    }

    public static DialogConfig twoButtonDialog(Dialog dialog,
                                                 String message,
                                                 int positiveResId,
                                                 final View.OnClickListener positiveListener,
                                                 int negativeResId,
                                                 final View.OnClickListener negativeListener) {
        DialogConfig.Builder dialogBuilder = new DialogConfig.Builder();
        dialogBuilder.setCancelable(false);
        dialogBuilder.setCanceledOnTouchOutside(true);
        dialogBuilder.setMessage(message);
        dialogBuilder.setShowCloseIcon(false);
        dialogBuilder.setFullWidth(true);
        // positiveResId labels the first button and negativeResId the second. Either listener may
        // be null, and then that tap only dismisses.
        dialogBuilder.setSubtitle(dialog.getContext().getString(positiveResId));
        dialogBuilder.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (positiveListener != null) {
                    positiveListener.onClick(view);
                }
            }
        });
        dialogBuilder.setShowDivider(true);
        dialogBuilder.setNegativeText(dialog.getContext().getString(negativeResId));
        dialogBuilder.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (negativeListener != null) {
                    negativeListener.onClick(view);
                }
            }
        });
        return dialogBuilder.build();
    }

    public static DialogConfig singleButtonDialog(Dialog dialog,
                                                  String message,
                                                  int positiveResId,
                                                  final View.OnClickListener positiveListener) {
        DialogConfig.Builder dialogBuilder = new DialogConfig.Builder();
        dialogBuilder.setCancelable(false);
        dialogBuilder.setCanceledOnTouchOutside(true);
        dialogBuilder.setMessage(message);
        dialogBuilder.setShowCloseIcon(false);
        dialogBuilder.setFullWidth(false);
        dialogBuilder.setShowDivider(true);
        // positiveResId labels the second button, the only one shown because fullWidth is false.
        // That button still runs positiveListener.
        dialogBuilder.setNegativeText(dialog.getContext().getString(positiveResId));
        dialogBuilder.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (positiveListener != null) {
                    positiveListener.onClick(view);
                }
            }
        });
        return dialogBuilder.build();
    }

    public static DialogConfig developingDialog(final Dialog dialog) {
        DialogConfig.Builder builder = new DialogConfig.Builder();
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(true);
        builder.setMessage(dialog.getContext().getResources().getString(R.string.is_developing));
        builder.setShowCloseIcon(false);

        builder.setFullWidth(false);
        builder.setShowDivider(true);
        // GET IT only dismisses, and there is no caller hook.
        builder.setNegativeText("GET IT");
        builder.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Both the back key and a touch outside cancel.
        builder.setShowBackground(true);
        builder.setCancelableOnBack(true);
        return builder.build();
    }

    public static DialogConfig infoDialog(final Dialog dialog, String message, int messageResId) {
        final DialogConfig.Builder builder = new DialogConfig.Builder();
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(true);
        builder.setMessage(message);
        builder.setShowCloseIcon(false);

        builder.setFullWidth(false);
        builder.setShowDivider(true);
        // messageResId supplies the button label, while message is the body text.
        builder.setNegativeText(dialog.getContext().getString(messageResId));
        builder.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return builder.build();
    }

    public static DialogConfig verificationCodeDialog(final Dialog dialog, String code,
                                                      final View.OnClickListener listener, DialogInterface.OnDismissListener onDismissListener) {
        final DialogConfig.Builder builder = new DialogConfig.Builder();
        builder.setCancelable(true);
        builder.setTitle("Verification Code");
        builder.setCanceledOnTouchOutside(true);
        // The code fills %s, placed right after "code:" with no space and before the newline and
        // warning line. For example, code 4821 sits directly after the colon. A code containing %
        // is inserted as-is, because it is an argument and not the pattern.
        builder.setMessage(String.format("<Aajachat> Your Aajachat code:%s\nDon't share this code with others", code));
        builder.setFullWidth(false);
        builder.setShowDivider(true);
        builder.setNegativeText("GET IT");
        builder.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // listener is called without a null check, so it must be non-null.
                listener.onClick(v);
            }
        });
        // The binder sets this only when it is non-null, so passing null keeps any dismiss
        // listener the dialog already had.
        builder.setOnDismissListener(onDismissListener);
        return builder.build();
    }

    public static DialogConfig deleteDialog(final Dialog dialog, String message,
                                            final View.OnClickListener listener) {
        DialogConfig.Builder builder = new DialogConfig.Builder();
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(true);
        builder.setMessage(message);
        builder.setShowCloseIcon(false);
        builder.setFullWidth(true);
        builder.setSubtitle(dialog.getContext().getString(R.string.cancel));
        builder.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        builder.setShowDivider(true);
        // The delete label comes from R.string.group_item_pop_delete here, whereas
        // deleteCommentDialog uses R.string.delete.
        builder.setNegativeText(dialog.getContext().getString(R.string.group_item_pop_delete));
        builder.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return builder.build();
    }

    public static DialogConfig customViewTwoButtonDialog(final Dialog dialog,
                                                         View view,
                                                         String positiveText, String negativeText,
                                                         final View.OnClickListener positiveListener,
                                                         final View.OnClickListener negativeListener) {
        DialogConfig.Builder builder = new DialogConfig.Builder();
        // canceledOnTouchOutside false hides the message row. Title visibility follows the
        // builder's default for cancelable, because setCancelable is not called.
        builder.setCanceledOnTouchOutside(false);
        builder.setShowCloseIcon(true);
        builder.setCustomView(view);
        builder.setFullWidth(true);
        builder.setSubtitle(positiveText);
        // positiveText labels the first button and negativeText the second. Either listener may be
        // null.
        builder.setPositiveListener(view1 -> {
            dialog.dismiss();
            if (positiveListener != null) {
                positiveListener.onClick(view1);
            }
        });
        builder.setShowDivider(true);
        builder.setNegativeText(negativeText);
        builder.setNegativeListener(view1 -> {
            dialog.dismiss();
            if (negativeListener != null) {
                negativeListener.onClick(view1);
            }
        });
        return builder.build();
    }

    /**
     * Builds a dialog around a ClickableItem. item.flipTicketView becomes the custom view, and item.text
     * becomes the second button's label. The second button shows only when item.enabled is true,
     * and every item made by DialogInfoFactory has enabled false.
     */
    public static DialogConfig itemDialog(final Dialog dialog,
                                          final ClickableItem item,
                                          DialogInterface.OnShowListener showListener) {
        DialogConfig.Builder builder = new DialogConfig.Builder();
        // Neither the title nor the message row shows, only the ticket view and, when enabled, the
        // second button.
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.setShowCloseIcon(true);
        builder.setCustomView(item.flipTicketView);
        builder.setFullWidth(false);
        builder.setShowDivider(item.enabled);
        builder.setNegativeText(item.text);
        builder.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // item.listener is read at click time, not when the config is built, so a listener
                // set on the item after building still runs.
                View.OnClickListener clickListener = item.listener;
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        builder.setOnShowListener(showListener);
        // With both false, neither the back key nor outside touches cancel, so the dialog closes
        // only through a button or a dismiss or cancel call from code.
        builder.setCancelableOnBack(false);
        builder.setShowBackground(false);
        return builder.build();
    }
}
