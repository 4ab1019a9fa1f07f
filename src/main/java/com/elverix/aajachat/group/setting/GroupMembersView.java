/*
 * Builds the members card of a group settings screen. It has a title with an icon at the top left,
 * a member count and an arrow at the top right, a five-column grid of members below, and a centred
 * loading indicator. The grid's content comes from the adapter passed to setAdapter. This view
 * only hosts the grid and can find the invite cell among the cells it has rendered. All children
 * are placed in one frame by gravity and margins.
 */
package com.elverix.aajachat.group.setting;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aajachat.R;
import com.elverix.aajachat.business.chat.session.ui.widget.LoadingImageView;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

public class GroupMembersView extends FrameLayout {
    private LoadingImageView loadingView;
    private RecyclerView memberList;
    private LanguageTextView memberCountText;

    public GroupMembersView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        addTitleView();
        addCountView();
        addArrowView();
        addGridView();
        // Added last so the loading indicator draws above the grid.
        addLoadingView();
    }

    private void addArrowView() {
        ImageView temp = new ImageView(getContext());
        temp.setImageResource(R.drawable.arrow);
        LayoutParams params = new LayoutParams(ThemeTokens.MARGIN, ThemeTokens.MARGIN);
        params.gravity = Gravity.RIGHT;
        params.topMargin = params.rightMargin = ThemeTokens.MARGIN;
        addView(temp, params);
    }

    private void addLoadingView() {
        loadingView = new LoadingImageView(getContext());
        LayoutParams params = new LayoutParams(ThemeTokens.LOADING_SIZE, ThemeTokens.LOADING_SIZE);
        params.gravity = Gravity.CENTER;
        addView(loadingView, params);
        loadingView.setImageResource(R.drawable.chat_send_ing);
        // Starts hidden; call showLoading to display it.
        hideLoading();
    }

    private void addCountView() {
        memberCountText = new LanguageTextView(getContext());
        memberCountText.setIncludeFontPadding(false);
        memberCountText.setTextColor(ThemeTokens.SECONDARY_TEXT_COLOR);
        memberCountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT;
        params.topMargin = ThemeTokens.MARGIN;
        // The count and the arrow are both aligned top right, so the difference between
        // TEXT_RIGHT_MARGIN and the arrow's MARGIN is what separates them horizontally.
        params.rightMargin = ThemeTokens.TEXT_RIGHT_MARGIN;
        addView(memberCountText, params);
    }

    private void addGridView() {
        memberList = new RecyclerView(getContext());
        memberList.setClipToPadding(false);
        // With clipping off, grid cells may draw beyond the list's padding and bounds.
        memberList.setClipChildren(false);
        // Five columns; rows that do not fit in the fixed GRID_HEIGHT have to be scrolled to.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5);
        memberList.setLayoutManager(layoutManager);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.GRID_HEIGHT);
        params.topMargin = ThemeTokens.GRID_TOP_MARGIN;
        params.rightMargin = params.leftMargin = ThemeTokens.SIDE_PADDING;
        addView(memberList, params);
    }

    private void addTitleView() {
        LanguageTextView temp = new LanguageTextView(getContext());
        temp.setText(getResources().getString(R.string.group_detail_members));
        temp.setTextColor(Color.BLACK);
        temp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        Drawable drawable = getResources().getDrawable(R.drawable.group_detail_member);
        drawable.setBounds(0, 0, ThemeTokens.ICON_SIZE, ThemeTokens.ICON_SIZE);
        temp.setCompoundDrawables(drawable, null, null, null);
        temp.setCompoundDrawablePadding(ThemeTokens.DRAWABLE_PADDING);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = ThemeTokens.TITLE_TOP_MARGIN;
        params.leftMargin = ThemeTokens.MARGIN;
        addView(temp, params);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
        loadingView.hideDelayed();
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.show();
    }

    /**
     * 获取加号的View
     *
     * @return 加号View
     */
    public View getInviteView() {
        // Checks only the cells currently attached to the list, in child order. It returns null
        // before the first layout, when no adapter is set, or when the invite cell is off screen.
        for (int i = 0; i < memberList.getChildCount(); ++i) {
            RecyclerView.ViewHolder viewHolder = memberList.getChildViewHolder(memberList.getChildAt(i));
            // Cells of other types are skipped; the first GroupMemberView that reports
            // isInviteItem is returned.
            if (viewHolder != null && viewHolder.itemView instanceof GroupMemberView) {
                GroupMemberView memberView = (GroupMemberView) viewHolder.itemView;
                if (memberView.isInviteItem()) {
                    return viewHolder.itemView;
                }
            }
        }
        return null;
    }

    /**
     * 设置适配器
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        memberList.setAdapter(adapter);
    }

    /**
     * 设置成员人数
     */
    public void setMemberCount(int count) {
        // For example, a count of 12 shows "12 members".
        memberCountText.setText(count + " members");
    }
}
