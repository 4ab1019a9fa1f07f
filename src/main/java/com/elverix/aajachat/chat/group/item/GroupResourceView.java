/*
 * Renders a group-resources chat card: a fixed-size white rounded panel with a title row, up to
 * three media tiles and a check label, with a tap on the panel or on a tile opening the group's
 * resource screen. The constructor builds the view tree once. onActionSelected then parses the
 * message content into a GroupResource, takes the list from GroupInfoUtils.sortResourcesByTime and
 * refills the tile row. chatMessage is stored there, and the click handlers read it later to get
 * the chat id. Each tile is a GroupResourceItemView that shows a Glide-loaded thumbnail and, for
 * videos only, a duration label.
 */
package com.elverix.aajachat.chat.group.item;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import lib.json.core.JsonUtils;

import app.network.url.UrlModelFactory;
import app.util.DrawableUtils;
import app.util.TimeFormatUtils;

import com.aajachat.R;
import com.bumptech.glide.Glide;
import com.elverix.aajachat.business.chat.bean.GroupInfoBean;
import com.elverix.aajachat.business.chat.resource.bean.ResourceMediaBean;
import com.elverix.aajachat.business.chat.resource.bean.ResourceVideoBean;
import com.elverix.aajachat.chat.reply.ItemActionCallback;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.group.setting.GroupInfoUtils;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.roundimg.RoundedImageView;
import com.elverix.widget.widget.GradientShadowView;

import java.util.List;

/**
 * @Describe 群消息，显示 资源
 */
public class GroupResourceView extends  FrameLayout implements ItemActionCallback {
  /**
   * Fixed-size vertical column holding the whole card; contentLayout is its only child.
   */
  private LinearLayout rootLayout;
  private LinearLayout contentLayout;
  /**
   * Horizontal row of tiles, cleared and rebuilt on every onActionSelected call.
   */
  private LinearLayout resourceLayout;
  /**
   * Message from the latest onActionSelected call; it stays null until that runs, and the click
   * handlers read its chat id.
   */
  private ChatMessage chatMessage;
  private LanguageTextView checkButton;

  public GroupResourceView(Context context) {
    super(context);
    // initRootView also creates contentLayout, so it must run before bindClickListener, which sets
    // a listener on that field.
    initRootView();
    bindClickListener();
    int paddingHorizontal = ThemeTokens.dimen14dp;
    // Top padding is half the side padding: a 14dp token of 28px gives 14px on top, and odd pixel
    // values round down in the integer division.
    setPadding(paddingHorizontal, paddingHorizontal / 2, paddingHorizontal, paddingHorizontal);
  }

  private void initContentViews(){
    contentLayout = new LinearLayout(getContext());
    contentLayout.setOrientation(LinearLayout.VERTICAL);
    contentLayout.setBackgroundDrawable(DrawableUtils.createDefaultSelector());
    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
    rootLayout.addView(contentLayout, layoutParams);
    contentLayout.setBackground(DrawableUtils.createRoundRectDrawable(ThemeTokens.dimen4dp, getResources().getColor(R.color.white)));

    LinearLayout textContainer = new LinearLayout(getContext());
    textContainer.setOrientation(LinearLayout.HORIZONTAL);
    // The title row sits 14dp in from the left, 14dp below the panel's top edge and 10dp above the
    // tile row.
    LinearLayout.LayoutParams textNumberLp= new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    textNumberLp.leftMargin  = (int)getResources().getDimension(R.dimen.size_14dp);
    textNumberLp.bottomMargin = (int)getResources().getDimension(R.dimen.size_10dp);
    textNumberLp.topMargin = (int)getResources().getDimension(R.dimen.size_14dp);
    contentLayout.addView(textContainer, textNumberLp);

    LanguageTextView title = new LanguageTextView(getContext());
    title.setTextSize(16);
    title.setTextColor(getResources().getColor(R.color.black));
    title.setTextById(R.string.chat_group_resource);
    textContainer.addView(title);

    LanguageTextView updateTitle = new LanguageTextView(getContext());
    updateTitle.setTextSize(12);
    updateTitle.setTextColor(getResources().getColor(R.color.chat_item_resource_update_color));
    updateTitle.setTextWithString(getResources().getString(R.string.chat_item_resource_update));
    LinearLayout.LayoutParams updateLp= new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    updateLp.leftMargin = (int)getResources().getDimension(R.dimen.size_14dp);
    textContainer.addView(updateTitle, updateLp);

    resourceLayout = new LinearLayout(getContext());
    resourceLayout.setOrientation(LinearLayout.HORIZONTAL);
    LinearLayout.LayoutParams resourceLp= new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    resourceLp.gravity = Gravity.CENTER;
    resourceLp.leftMargin = (int)getResources().getDimension(R.dimen.size_14dp);
    resourceLp.rightMargin = (int)getResources().getDimension(R.dimen.size_14dp);
    contentLayout.addView(resourceLayout, resourceLp);

    checkButton = new LanguageTextView(getContext());
    checkButton.setTextSize(14);
    checkButton.setGravity(Gravity.CENTER_HORIZONTAL);
    checkButton.setTextColor(ThemeTokens.colorBlueAlias);
    checkButton.setTextById(R.string.chat_item_check_button);
    LinearLayout.LayoutParams checkBtnLp= new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    checkBtnLp.gravity = Gravity.CENTER_HORIZONTAL;
    checkBtnLp.bottomMargin = (int)getResources().getDimension(R.dimen.size_14dp);
    checkBtnLp.topMargin = (int)getResources().getDimension(R.dimen.size_12dp);
    contentLayout.addView(checkButton, checkBtnLp);
  }

  private void bindClickListener(){
    // The whole white panel acts as one button; the tiles below carry their own listeners with the
    // same target.
    contentLayout.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        //群资源跳转
        ActivityNavigator.openGroupResources(getContext(), chatMessage.getChatId());
      }
    });
  }

  private void initRootView(){
    rootLayout = new LinearLayout(getContext());
    rootLayout.setOrientation(LinearLayout.VERTICAL);
    LayoutParams rootParams = new LayoutParams(
        ThemeTokens.dimen296dp,
        ThemeTokens.dimen282dp);
    rootParams.gravity = Gravity.CENTER_HORIZONTAL;
    addView(rootLayout, rootParams);
    initContentViews();
  }


  @Override
  public void onActionSelected(int position, ChatMessage message) {
    chatMessage = message;
    // The message body is JSON for a GroupResource; it is wrapped in a new GroupInfoBean, the type
    // the sorting helper takes.
    GroupInfoBean.GroupResource mGroupResource = JsonUtils.fromJson(message.getContent(), GroupInfoBean.GroupResource.class);
    GroupInfoBean groupInfoBean = new GroupInfoBean();
    groupInfoBean.mGroupResource = mGroupResource;
    List<ResourceMediaBean> list = GroupInfoUtils.sortResourcesByTime(groupInfoBean);
    // Caps the tiles at three: 5 resources give 3 tiles, 2 give 2, and an empty list gives none,
    // leaving the row empty.
    int resCount = list.size() <= 3 ? list.size() : 3;
    // Old tiles are dropped before new ones are added, so a second bind never stacks extra tiles.
    resourceLayout.removeAllViews();
    for(int index = 0; index < resCount; index ++){
      GroupResourceItemView itemView = new GroupResourceItemView(getContext());
      // Each tile is a fixed 86dp square.
      LinearLayout.LayoutParams itemLayerParams = new LinearLayout.LayoutParams(ThemeTokens.dimen86dp, ThemeTokens.dimen86dp);
      // Only the third tile (index 2) skips the 5dp right gap, so with three tiles the gaps fall
      // only between them.
      if(index != 2){
        itemLayerParams.rightMargin = ThemeTokens.dimen5dp;
      }
      itemView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          //群资源跳转
          ActivityNavigator.openGroupResources(getContext(), chatMessage.getChatId());
        }
      });
      itemView.bindMedia(list.get(index));
      resourceLayout.addView(itemView, itemLayerParams);
    }
  }

  @Override
  public void onConfirm() {

  }

  @Override
  public void onCancel() {

  }

  /**
   * Square tile that stacks, in draw order, the thumbnail, a bottom shadow strip and the duration
   * label; FrameLayout draws later children on top, so the label sits over the shadow.
   */
  private class GroupResourceItemView extends FrameLayout{
    private RoundedImageView thumbnailView;
    private LanguageTextView durationView;

    public GroupResourceItemView(Context context) {
      super(context);
      thumbnailView = new RoundedImageView(getContext());
      thumbnailView.setCornerRadius(getResources().getDimension(R.dimen.size_3dp));
      thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      addView(thumbnailView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

      GradientShadowView gradientShadowView = new GradientShadowView(getContext());
      gradientShadowView.setBeginColor(Color.TRANSPARENT);
      // The 24dp strip at the bottom edge fades from transparent to semi-transparent black.
      gradientShadowView.setEndColor(0x80000000);
      LayoutParams shadowParams = new LayoutParams(
          LayoutParams.MATCH_PARENT, ThemeTokens.dimen24dp);
      shadowParams.gravity = Gravity.BOTTOM;
      addView(gradientShadowView, shadowParams);

      durationView = new LanguageTextView(getContext());
      durationView.setTextColor(Color.WHITE);
      durationView.setTextSize(12);
      LayoutParams tvParams = new LayoutParams(
          LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      tvParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
      tvParams.rightMargin = ThemeTokens.dimen5dp;
      addView(durationView, tvParams);
    }

    /**
     * Videos show their formatted duration and any other media type hides the label; visibility is
     * set in both branches, so it never depends on an earlier call. Glide then loads the
     * thumbnail, which CENTER_CROP scales to fill the square.
     */
    public void bindMedia(ResourceMediaBean media){
      if (media instanceof ResourceVideoBean) {
        ResourceVideoBean video = (ResourceVideoBean) media;
        durationView.setText(TimeFormatUtils.formatDuration(video.mDuration));
        durationView.setVisibility(VISIBLE);
      } else {
        durationView.setVisibility(GONE);
      }
      Glide.with(getContext())
          .load(UrlModelFactory.toModel(media.mThumbnail))
          .into(thumbnailView);
    }
  }
}
