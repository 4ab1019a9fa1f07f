/*
 * Renders a received image or animated-image message with a quick-action menu for download,
 * forward and save. bindMessage picks which image view to show and sets its size, then initLayout
 * loads the URL into it through Glide. onActionSelected is the entry point for each bind, and
 * addContentView runs last so it sees the visibility bindMessage set. The view also registers with
 * ResourceUpdater under the current url; when onUpdated reports a replacement URL, the view
 * reloads from it and saves it into the message.
 */
package com.elverix.aajachat.chat.view.receive;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log2.LogFacade;
import app.network.url.UrlModelFactory;
import app.util.DrawableUtils;
import elverix.file.FileUtils;
import lib.base.ui.toast.ToastUtils;

import com.aajachat.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.chat.group.wallpaper.WallpaperPrefs;
import com.elverix.aajachat.chat.reply.ChatActionListener;
import com.elverix.aajachat.chat.factory.ReceivedMessageItemView;
import com.elverix.aajachat.chat.media.ChatTimeFormatter;
import com.elverix.aajachat.chat.media.ImageSizeUtil;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.chat.cache.ChatMessageManager;
import com.elverix.aajachat.gif.collect.GifCollectManager;
import com.elverix.aajachat.gif.collect.GifItemConverter;
import com.elverix.aajachat.resource.ResourceUpdater;
import com.elverix.aajachat.resource.UpdateListener;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.roundimg.RoundedImageView;

public class ReceiveMediaView extends ReceivedMessageItemView implements View.OnClickListener, View.OnLongClickListener, UpdateListener {
    private RoundedImageView coverImage;
    private ImageView gifImage;
    private ImageView playIcon;
    private LanguageTextView durationText;
    private View timeShadow;
    /**
     * Target width and height from setShowSize; initLayout reads it for the Glide override, so it
     * must be set before any load.
     */
    private Pair<Integer, Integer>  showSize;
    private View mediaMenu,downloadMenu,forwardMenu,saveMenu;
    private ImageView saveMenuIcon;
    /**
     * Source of the current load and key for the ResourceUpdater listener; onUpdated replaces it
     * with the new URL.
     */
    private String url;

    public ReceiveMediaView(Context context, ChatActionListener chatActionListener) {
        super(context, chatActionListener);
        bindMediaViews();
    }

    @Override
    protected boolean shouldShowArrow() {
        return false;
    }

    @Override
    protected View getContentView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.itemview_receive_media_content, null);
    }

    @Override
    protected boolean shouldShowContentBackground() {
        return false;
    }

    /**
     * Taps on either image view open the message, and the three menu buttons run their quick
     * actions on the bound message.
     */
    @Override
    public void onClick(View v) {
        if (coverImage == v || gifImage == v) {
            chatConfig.onSelectMessage(message);
        } else if (avatarView == v || nameView == v) {
            chatConfig.onUserClick(message.getUser());
        } else if (downloadMenu == v) {
            chatConfig.onQuickDownload(message);
        } else if (forwardMenu == v) {
            chatConfig.onQuickForward(message);
        } else if (saveMenu == v) {
            // The icon switches to the saved state and a toast shows right away; there is no check
            // that the item was already collected.
            GifCollectManager.add(GifItemConverter.toGifItem(message));
            saveMenuIcon.setImageResource(R.drawable.menu_saved);
            ToastUtils.show(AajaChatApplication.getAppContext(), R.string.collect_success);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops update callbacks under the current url once the view leaves the window.
        ResourceUpdater.getInstance().removeListener(url,this);
    }

    @Override
    public boolean onLongClick(View v) {
        chatConfig.onMessageLongPress(message, v);
        // Returning true consumes the long press so the tap listener on the same image does not
        // also fire.
        return true;
    }
 private void addNameViews(){
     ChatSession chatSession  = ChatSessionManager.getInstance().getSession(message.getChatId());
     if(chatSession==null){
         return;
     }
     // Chat types 1 and 3 hide the sender name; other types, or an unknown session, leave it as it
     // was.
     if(chatSession.getChatType()==1||chatSession.getChatType()==3){
         nameView.setVisibility(View.GONE);
     }
 }
 private void addContentView(){
              // only GIFs outside chat type 4 can be saved
              if(message.getChatType()!=4&&gifImage.getVisibility()==View.VISIBLE){
                  saveMenu.setVisibility(View.VISIBLE);
              }else{
                  saveMenu.setVisibility(View.GONE);
              }
        // Reads the visibility just set above, so the collected-state icon is only chosen when the
        // button is actually shown.
        if(saveMenu.getVisibility()==View.VISIBLE){
            if(GifCollectManager.contains(GifItemConverter.toGifItem(message))){
                saveMenuIcon.setImageResource(R.drawable.menu_saved);
            } else {
                saveMenuIcon.setImageResource(R.drawable.menu_unsave);
            }
        }
 }
    private void bindMessage(@NonNull ChatMessage message) {
        // Type 3 messages take their source from getOriginDetail, and all other types take it from
        // getContent.
        String originDetail = message.getType()==3?message.getOriginDetail():message.getContent();
        if(TextUtils.isEmpty(originDetail)){
            // With no source, the method returns without touching any view, so the views keep
            // their state from the previous bind.
            return;
        }
        url = originDetail;
        String suffix;
        if(url.startsWith("http")){
            suffix = FileUtils.getFileNameFromUrl(url);
        }else{
            suffix = FileUtils.getFileNameFromPath(url);
        }
        // When FileUtils.exists reports the derived name as present, coverImage is shown;
        // otherwise gifImage is. Exactly one of the two is visible from here on.
        coverImage.setVisibility(FileUtils.exists(suffix)? VISIBLE:GONE);
        gifImage.setVisibility(FileUtils.exists(suffix)?GONE:VISIBLE);
        // Must follow the visibility choice, because setShowSize resizes whichever view is now
        // visible.
        setShowSize(message);
        playIcon.setVisibility(View.GONE);
        // The menu is hidden until a load succeeds (onResourceReady shows it), so a reused view
        // does not show the menu over an image that has not loaded.
        mediaMenu.setVisibility(GONE);
        initLayout();
        ResourceUpdater.getInstance().requestUpdate(url,this);
    }

    @Override
    public void onActionSelected(int position, ChatMessage chatMessage) {
        super.onActionSelected(position, chatMessage);
        bindText(message.getShowTime());
        bindMessage(chatMessage);
        updateVideoDuration();
        addNameViews();

        // Runs after bindMessage because it decides the save button from the gifImage visibility
        // that bindMessage sets.
        addContentView();
    }

    @Override
    public void onUpdated(String url, String newUrl) {
        // Only reacts to the URL this view asked for. A reloaded view ignores callbacks for an
        // older URL.
        if (TextUtils.equals(url,this.url)) {
            this.url = newUrl;
            initLayout();
            // The new URL is written into content and saved through ChatMessageManager, so the
            // stored message points at it too.
            message.setContent(newUrl);
            ChatMessageManager.getInstance().saveMessage(message);
        }
    }

    private void initLayout(){
        // coverImage wins when visible; otherwise the load goes into gifImage.
        ImageView showView =  coverImage.getVisibility()==VISIBLE?coverImage:gifImage;
        RequestListener<Drawable> listener  = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                LogFacade.logInfo("ReceiveMediaItemView", "onLoadFailed error = " + (e!=null?e.getMessage():"") + ", url = " + url);
                // Returning false lets Glide go on with its normal failure handling after the log
                // line.
                return false;
            }
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Only type 4 gets the play icon overlay.
                if (message.getType() == 4) {
                    playIcon.setVisibility(View.VISIBLE);
                }
                mediaMenu.setVisibility(VISIBLE);
                return false;
            }
        };
        // The override makes Glide decode at the computed display size instead of the source size.
        // clearOnDetach cancels the request when the view detaches.
        Glide.with(showView.getContext())
                .load(UrlModelFactory.toModel(url))
                .listener(listener)
                .override(showSize.first, showSize.second)
                .priority( Priority.HIGH)
                .placeholder(R.drawable.bg_chat_cover_holder)
                .into(showView)
                .clearOnDetach();
    }
 private void updateOwnerTag(){
     // An ARGB value with alpha 0x1A, so the button backgrounds are a faint dark tint.
     int backgroundColor = Color.parseColor("#1A000000");
     downloadMenu.setBackground(DrawableUtils.createRoundRectDrawable(ThemeTokens.dimen18dp,backgroundColor));
     forwardMenu.setBackground(DrawableUtils.createRoundRectDrawable(ThemeTokens.dimen18dp,backgroundColor));
     saveMenu.setBackground(DrawableUtils.createRoundRectDrawable(ThemeTokens.dimen18dp,backgroundColor));


 }
    private void bindMediaViews() {
        coverImage = findViewById(R.id.iv_media_cover);
        gifImage = findViewById(R.id.iv_media_gif);
        playIcon = findViewById(R.id.iv_video_play);
        durationText = findViewById(R.id.tv_video_duration);
        timeShadow = findViewById(R.id.view_time_shadow);
        mediaMenu=findViewById(R.id.view_media_menu);
         downloadMenu=findViewById(R.id.view_menu_download);
         forwardMenu=findViewById(R.id.view_menu_forward);
         saveMenu=findViewById(R.id.view_menu_save);
         saveMenuIcon=findViewById(R.id.view_menu_save_icon);
        // Must run after the lookups above, because every listener and later call uses these
        // fields.
        nameView.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        gifImage.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        coverImage.setOnLongClickListener(this);
        gifImage.setOnLongClickListener(this);
        downloadMenu.setOnClickListener(this);
        forwardMenu.setOnClickListener(this);
        saveMenu.setOnClickListener(this);
        updateOwnerTag();
        if (WallpaperPrefs.hasCustomWallpaper()) {
            nameView.setTextColor(Color.WHITE);
        }
    }

    private void updateVideoDuration() {
        // The duration label and its shadow appear only for type 4 with a positive duration; for
        // example, 0 hides both.
        if (message.getType() == 4 && message.getDuration() > 0) {
            durationText.setVisibility(View.VISIBLE);
            timeShadow.setVisibility(View.VISIBLE);
            durationText.setText(ChatTimeFormatter.formatDuration(message.getDuration()));
        } else {
            durationText.setVisibility(View.GONE);
            timeShadow.setVisibility(View.GONE);
        }
    }
    private  void    setShowSize(@NonNull ChatMessage message){
        int[] info;
        if ( message.getType() == 3) {
            // Type 3 sizes come from getScaledSize and every other type from getImageSize. Both
            // return width at index 0 and height at index 1.
            info = ImageSizeUtil.getScaledSize(message.width, message.height);
        } else {
            info = ImageSizeUtil.getImageSize(message.width, message.height);
        }
        int targetWidth = info[0];
        int targetHeight = info[1];
        if (coverImage.getVisibility() == View.VISIBLE) {
            coverImage.getLayoutParams().height = targetHeight;
            coverImage.getLayoutParams().width = targetWidth;
        } else if (gifImage.getVisibility() == View.VISIBLE) {
            gifImage.getLayoutParams().height = targetHeight;
            gifImage.getLayoutParams().width = targetWidth;
        }
        // The time shadow is stretched to the media width so it spans the whole image.
        timeShadow.getLayoutParams().width = targetWidth;

        showSize = new Pair<>(targetWidth, targetHeight);
    }
}
