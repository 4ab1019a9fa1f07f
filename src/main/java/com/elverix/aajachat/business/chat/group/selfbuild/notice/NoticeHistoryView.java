/*
 * Builds the notice list screen in code as a FrameLayout whose children are placed by top margins:
 * a 44dp title bar, an edit button over its right end, a divider at 50dp and the list just below
 * it. The edit button starts hidden, and its taps go to the NoticeEditListener that the presenter
 * sets. An empty-state view is created by the first showEmptyView call, laid over the list, and
 * after that only toggled.
 */
package com.elverix.aajachat.business.chat.group.selfbuild.notice;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.EmptyStateView;
import com.elverix.aajachat.common.ui.TitleBar;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

/**
 * 群公告列表
 */
class NoticeHistoryView extends FrameLayout implements View.OnClickListener {
    private TitleBar toolbar;
    private LanguageTextView editButton;
    private RecyclerView noticesList;
    private EmptyStateView emptyView;
    private NoticeEditListener listener;

    public NoticeHistoryView(Context context) {
        super(context);
        initViews();
    }

    private void initToolbar() {
        toolbar = new TitleBar(getContext());
        toolbar.setTitleText(getResources().getString(R.string.group_notice));
        // ViewGroup.addView converts these LinearLayout params into this FrameLayout's params,
        // keeping the 44dp height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen44dp);
        addView(toolbar, params);
    }

    private void initDivider() {
        View view = new View(getContext());
        view.setBackgroundColor(ThemeTokens.colorE8E8E8);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen1dp);
        // The 50dp margin puts the 1dp divider below the 44dp title bar; initList and
        // showEmptyView use the same 50dp so they line up with it.
        params.topMargin = ThemeTokens.dimen50dp;
        addView(view, params);
    }

    private void initEditButton() {
        editButton = new LanguageTextView(getContext());
        editButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        editButton.setTextColor(ThemeTokens.colorBlueAlias);
        editButton.setOnClickListener(this);
        editButton.setTextById(R.string.edit);
        editButton.setGravity(Gravity.CENTER);
        LayoutParams btnEditPara = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Right gravity with a 10dp top margin and a 16dp right margin places the button in the
        // title bar's strip. It is added after the title bar, so it draws on top.
        btnEditPara.gravity = Gravity.RIGHT;
        btnEditPara.topMargin = ThemeTokens.dimen10dp;
        btnEditPara.rightMargin = ThemeTokens.dimen16dp;
        addView(editButton, btnEditPara);
        // Tapping does nothing until setListener has been called.
        editButton.setOnClickListener((View v) -> {
            if (listener != null) {
                listener.onEditClick();
            }
        });
        // Hidden by default; only showEditButton reveals it.
        editButton.setVisibility(View.GONE);
    }

    private void initList() {
        noticesList = new RecyclerView(getContext());
        noticesList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayout.VERTICAL, false));
        noticesList.setHasFixedSize(true);
        LayoutParams listPara = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Example: 50dp plus the 1dp divider puts the list's top edge directly under the divider.
        listPara.topMargin = ThemeTokens.dimen50dp + ThemeTokens.dimen1dp;
        addView(noticesList, listPara);
    }

    private void initViews() {
        initToolbar();
        initEditButton();
        initDivider();
        initList();
    }

    public void showEditButton() {
        editButton.setVisibility(VISIBLE);
    }

    /**
     * The first call creates the white empty view and adds it last, so it covers the divider and
     * the list from 50dp down; later calls only make it visible again.
     */
    public void showEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(VISIBLE);
        } else {
            emptyView = new EmptyStateView(getContext());
            emptyView.setBackgroundColor(Color.WHITE);
            LayoutParams para3 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            para3.topMargin = ThemeTokens.dimen50dp;
            addView(emptyView, para3);
        }
    }

    /**
     * Does nothing until showEmptyView has created the view.
     */
    public void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
    }

    /**
     * Setting an adapter also hides any existing empty view, so callers must call showEmptyView
     * afterwards when the list is empty.
     */
    public void setNoticesAdapter(RecyclerView.Adapter adapter) {
        noticesList.setAdapter(adapter);
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
    }

    void setListener(NoticeEditListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Implemented by the list presenter, which opens the editor.
     */
    interface NoticeEditListener {
        void onEditClick();
    }
}
