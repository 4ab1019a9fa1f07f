/*
 * Builds the body of a dialog: a scrolling list of items, then a divider, then a cancel row,
 * stacked top to bottom. The list stays empty until setViewData gives it items. Tapping an item
 * reports it to the ItemClickListener and then dismisses the dialog passed in; cancel only
 * dismisses. This view never shows the dialog itself.
 */
package com.elverix.aajachat.business.profile.choose;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DrawableUtils;
import app.util.ScreenUtils;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.ItemViewHolder;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

import java.util.List;

public class ProfileChooseDialogView extends LinearLayout {

    private ItemClickListener callback;
    private ProfileChooseDialogAdapter adapter;
    private RecyclerView recyclerView;
    private Dialog dialog;

    public interface ItemClickListener {
        void onItemClick(ProfileChooseItem item);
    }

    /**
     * A null callback is rejected with NullPointerException before any views are built.
     */
    public ProfileChooseDialogView(Context context, Dialog dialog, ItemClickListener callback) {
        super(context);
        this.dialog = dialog;
        this.callback = callback;
        if (callback == null) {
            throw new NullPointerException("callback is null");
        }
        initViews();
    }

    private void addDivider() {
        View dividerView = new View(getContext());
        dividerView.setBackgroundColor(ThemeTokens.dividerColor);
        addView(dividerView, new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dividerHeight));
    }

    private void initRecyclerView() {
        recyclerView = new RecyclerView(getContext());
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(recyclerView, params);
    }

    private void initViews() {
        // The divider colour on the container shows through wherever the children leave gaps.
        setBackgroundColor(ThemeTokens.dividerColor);
        setOrientation(VERTICAL);
        // Children of the vertical LinearLayout appear in the order they are added, so this order
        // sets the list, divider and cancel layout.
        initRecyclerView();
        addDivider();
        addCancelButton();
    }

    /**
     * Each call makes a new adapter around the given list and replaces the old one.
     */
    void setViewData(List<ProfileChooseItem> items) {
        adapter = new ProfileChooseDialogAdapter(items, callback);
        recyclerView.setAdapter(adapter);
    }


    private void addCancelButton() {
        TextView cancelBtn = new TextView(getContext());
        cancelBtn.setTextColor(ThemeTokens.primaryTextColor);
        cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        cancelBtn.setGravity(Gravity.CENTER);
        cancelBtn.setBackground(DrawableUtils.createDefaultSelector());
        cancelBtn.setText(R.string.cancel);
        // The cancel row is screen-wide and uses the same dialog item height as the list rows.
        addView(cancelBtn, ScreenUtils.getScreenWidth(), ThemeTokens.dialogItemHeight);
        cancelBtn.setOnClickListener(v -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }

    /**
     * An inner class, not a static one, so click handlers can reach the enclosing view's dialog.
     */
    class ProfileChooseDialogAdapter extends RecyclerView.Adapter {
        private ItemClickListener callback;
        private List<ProfileChooseItem> items;


        ProfileChooseDialogAdapter(List<ProfileChooseItem> items, ItemClickListener callback) {
            this.callback = callback;
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setTextColor(ThemeTokens.primaryTextColor);
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            view.setGravity(Gravity.CENTER);
            view.setBackground(DrawableUtils.createDefaultSelector());
            view.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ThemeTokens.dialogItemHeight));
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            TextView view = (TextView) holder.itemView;
            view.setText(items.get(position).name);
            // Both branches are needed because rows are recycled: a reused row that once showed a
            // selected item would otherwise keep the flat highlight colour.
            if(items.get(position).selected){
                view.setBackgroundColor(ThemeTokens.selectedItemColor);
            }else{
                view.setBackground(DrawableUtils.createDefaultSelector());
            }
            // The item is reported before the dialog closes; dismiss is skipped when the dialog is
            // null or no longer showing.
            view.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onItemClick(items.get(position));
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
