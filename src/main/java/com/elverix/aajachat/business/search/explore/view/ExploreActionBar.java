/*
 * Shows a horizontal share, like and download row with counts from the bound item. Like and
 * download first run a guest login when account storage is not ready. They then raise the local
 * count and queue an attribute request through ExploreActions. A like counts once per file per day
 * via the stored flag, and a download counts only when no matching download task exists. Share
 * downloads the thumbnail into the share cache and hands it to the WhatsApp sharer, counting only
 * on success. The like button overlays a one-shot GIF loaded by Glide, which ends by turning the
 * icon red.
 */
package com.elverix.aajachat.business.search.explore.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import app.util.ViewUtils;
import elverix.file.FileUtils;
import lib.base.ui.toast.ToastUtils;
import com.downloader.OnDownloadListener;
import com.downloader.Error;
import com.downloader.request.DownloadRequestBuilder;

import com.aajachat.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.elverix.aajachat.login.guest.GuestLogin;
import com.elverix.aajachat.business.search.explore.ExploreActions;
import com.elverix.aajachat.common.bean.MomentVideoBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.common.router.WhatsAppSharer;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;
import com.downloader.PRDownloader;

public class ExploreActionBar extends LinearLayout {

    /**
     * Set only in bind; every click handler reads it, so bind must run before any button can be
     * used.
     */
    private MomentVideoBean item;

    private LanguageTextView shareView;
    private LanguageTextView likeCountView;
    private LanguageTextView downloadView;
    private ImageView likeIcon;
    /**
     * Stays null until Glide delivers a GifDrawable, and doLike checks for that case.
     */
    private GifDrawable likeAnimation;
    private ImageView likeAnimView;

    public ExploreActionBar(Context context) {
        super(context);
        initLayout();
    }

    private void addDownloadButton() {
        downloadView = createCountView(R.drawable.explore_download_icon);
        addView(downloadView, buildParams());
        ViewUtils.expandClickAreaAll(downloadView, ThemeTokens.dimen12dp);
        downloadView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onDownloadClick();
            }
        });
    }

    /**
     * The analytics event fires on every click, before the login check, even if the download never
     * runs.
     */
    private void onDownloadClick() {
        EventTracker.contentDownload();

        if (!UserAccountManager.getInstance().isStorageReady()) {
            GuestLogin.loginAsGuestWithGroupAction(getContext(), "guest_explore_download",
                    item, 10007, 107, new GuestLogin.GuestLoginCallback() {
                @Override
                public void onGuestLoginSuccess() {
                    doDownload();
                }
            });
        } else {
            doDownload();
        }
    }

    private void doDownload() {
        // Type 0 goes to ExploreActions. The count is raised, and a download attribute is queued,
        // only when isCached finds no matching download task.
        ExploreActions.performActionWithLogin(getContext(), item, 0);
        if (!ExploreActions.isCached(item)) {
            item.downloadCount++;
            downloadView.setTextWithString(String.valueOf(item.downloadCount));
            ExploreActions.recordDownload(item);
        }
    }

    private void addLikeButton() {
        FrameLayout frameLayout = new FrameLayout(getContext());
        addView(frameLayout, buildParams());

        likeIcon = new ImageView(getContext());
        int w = ThemeTokens.dimen22dp;
        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(w, w);
        params3.leftMargin = ThemeTokens.dimen4dp;
        params3.gravity = Gravity.CENTER_VERTICAL;
        likeIcon.setImageResource(R.drawable.explore_like_grey);
        frameLayout.addView(likeIcon, params3);

        likeAnimView = new ImageView(getContext());
        // The GIF loads asynchronously; a drawable of another type is ignored and likeAnimation
        // stays null. A loop count of 1 makes it play once. The end callback swaps in the red icon
        // and hides the overlay, restoring the resting state.
        Glide.with(getContext()).load(R.drawable.explore_like_anim).into(new SimpleTarget<Drawable>() {

            @Override
            public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                if (drawable instanceof GifDrawable) {
                    likeAnimation = (GifDrawable) drawable;
                    likeAnimation.setLoopCount(1);

                    likeAnimation.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                        @Override
                        public void onAnimationEnd(Drawable drawable) {
                            super.onAnimationEnd(drawable);
                            likeIcon.setImageResource(R.drawable.explore_like_red);
                            likeIcon.setVisibility(VISIBLE);
                            likeAnimView.setVisibility(GONE);
                        }
                    });

                    likeAnimView.setImageDrawable(likeAnimation);
                }
            }
        });
        // The overlay is hidden until doLike starts the animation.
        likeAnimView.setVisibility(GONE);
        int w2 = ThemeTokens.dimen30dp;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w2, w2);
        params.gravity = Gravity.CENTER_VERTICAL;
        frameLayout.addView(likeAnimView, params);

        likeCountView = createCountView(-1);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 30dp left margin equals the overlay's width, so the count sits to the right of the
        // animation instead of under it.
        params1.leftMargin = w2;
        params1.gravity = Gravity.CENTER_VERTICAL;
        frameLayout.addView(likeCountView, params1);

        frameLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onLikeClick();
            }
        });
    }

    private void onLikeClick() {
        EventTracker.contentLike();

        if (!UserAccountManager.getInstance().isStorageReady()) {
            GuestLogin.loginAsGuestWithGroupAction(getContext(), "guest_explore_like",
                    item, 10006, 106, new GuestLogin.GuestLoginCallback() {
                @Override
                public void onGuestLoginSuccess() {
                    doLike();
                }
            });
        } else {
            doLike();
        }
    }

    private void doLike() {
        // Three cases: with no animation the icon turns red at once, a running animation ignores
        // the tap entirely, and otherwise the GIF plays over the hidden icon. INVISIBLE keeps the
        // icon's space so the layout does not shift.
        if (likeAnimation == null) {
            // No animation has loaded yet, so the red icon it ends on is shown at once.
            likeIcon.setImageResource(R.drawable.explore_like_red);
        } else if (likeAnimation.isRunning()) {
            return;
        } else {
            likeIcon.setVisibility(View.INVISIBLE);
            likeAnimView.setVisibility(View.VISIBLE);
            likeAnimation.start();
        }
        // The flag is written before the request is queued. A second like on the same day changes
        // neither the count nor the server.
        if (!ExploreActions.readFlag(item.fileId)) {
            item.likeCount++;
            likeCountView.setTextWithString(String.valueOf(item.likeCount));
            ExploreActions.writeFlag(item.fileId);
            ExploreActions.recordLike(item);
        }
    }

    private void addShareButton() {
        shareView = createCountView(R.drawable.explore_share_icon);
        addView(shareView, buildParams());
        // 扩展点击事件范围
        ViewUtils.expandClickAreaAll(shareView, ThemeTokens.dimen12dp);
        shareView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                doShare();
            }
        });
    }

    /**
     * The thumbnail, not the media file, is what gets shared. It is saved under its URL file name
     * in the share cache dir, and sharing starts only after the download completes. A failed
     * download shows a toast and changes no count.
     */
    private void doShare() {
        EventTracker.contentShare();
        final String fileNameFromUrl = FileUtils.getFileNameFromUrl(item.thumbnailUrl);
        DownloadRequestBuilder configRequest =
                PRDownloader.download(item.thumbnailUrl, StoragePaths.getShareFileCacheDir(), fileNameFromUrl);

        configRequest.build().start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                // The share count and the share attribute change only when shareFileToWhatsApp
                // returns true.
                boolean success = WhatsAppSharer.shareFileToWhatsApp(getContext(), StoragePaths.getShareFileCacheDir() + fileNameFromUrl, item);
                if (success) {
                    item.shareCount++;
                    shareView.setTextWithString(String.valueOf(item.shareCount));
                    // 分享成功后, 标记为已分享
                    ExploreActions.recordShare(item);
                }
            }

            @Override
            public void onError(Error error) {
                ToastUtils.showShort(getContext(), R.string.share_fail_toast);
            }
        });
    }

    private void initLayout() {
        setOrientation(HORIZONTAL);
        addShareButton();
        addLikeButton();
        addDownloadButton();
    }

    /**
     * Counts come straight from the item, which the click handlers also increment. The like icon
     * is red only when today's flag for this file is set, so it returns to grey on a new day.
     */
    public void bind(MomentVideoBean item) {
        this.item = item;
        shareView.setTextWithString(String.valueOf(item.shareCount));
        likeCountView.setTextWithString(String.valueOf(item.likeCount));
        downloadView.setTextWithString(String.valueOf(item.downloadCount));

        if (ExploreActions.readFlag(item.fileId)) {
            likeIcon.setImageResource(R.drawable.explore_like_red);
        } else {
            likeIcon.setImageResource(R.drawable.explore_like_grey);
        }
    }

    private LanguageTextView createCountView(int iconResID) {
        LanguageTextView textView = new LanguageTextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setTextColor(ThemeTokens.color979797);
        textView.setGravity(Gravity.CENTER);
        int padding = ThemeTokens.dimen12dp;
        textView.setPadding(0, padding, 0, padding);
        // The like count passes -1 and gets no compound icon, because its icon is a separate
        // ImageView in the frame.
        if (iconResID > 0) {
            Drawable drawable = getResources().getDrawable(iconResID);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
            textView.setCompoundDrawablePadding(ThemeTokens.dimen2dp);
        }
        return textView;
    }

    private LayoutParams buildParams() {
        // Wrap width, full row height and a 16dp left gap between buttons.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.leftMargin = ThemeTokens.dimen16dp;
        return params;
    }
}
