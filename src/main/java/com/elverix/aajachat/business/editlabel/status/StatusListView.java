/*
 * Shows a grey "select your status" header above a vertical RecyclerView of recommended statuses
 * read from a string array resource. addHeader fills the statuses list before initRecycler
 * attaches the adapter, so the first layout already sees every item. Every row is a StatusItemView
 * sharing the same callback, so tapping any row fills the editor's input through setContent.
 */
package com.elverix.aajachat.business.editlabel.status;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aajachat.R;
import com.elverix.aajachat.business.editlabel.EditLabelView;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StatusListView extends LinearLayout {
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Backing data for the adapter; getItemCount and onBindViewHolder both read it directly.
     */
    private List<String> statuses = new ArrayList<>();
    public EditLabelView.EditLabelCallback presenter;

    public StatusListView(Context context, EditLabelView.EditLabelCallback callback) {
        super(context);
        this.presenter = callback;
        setOrientation(LinearLayout.VERTICAL);
        init();
    }

    private void initRecycler() {
        recyclerView = new RecyclerView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(recyclerView, params);
        // Overscroll effects are disabled.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setBackgroundColor(Color.WHITE);
        this.layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setAdapter(new RecyclerView.Adapter<StatusViewHolder>() {
            @Override
            public void onBindViewHolder(StatusViewHolder holder, int position) {
                // A position beyond the list binds an empty string instead of throwing.
                if (StatusListView.this.statuses.size() > position) {
                    holder.cell.setText((String) StatusListView.this.statuses.get(position));
                } else {
                    holder.cell.setText("");
                }
            }

            @Override
            public StatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Every created row gets the same presenter callback.
                return new StatusViewHolder(new StatusItemView(parent.getContext(), presenter));
            }

            @Override
            public int getItemCount() {
                return StatusListView.this.statuses.size();
            }
        });
    }

    private void addHeader() {
        String[] strings = this.getResources().getStringArray(R.array.recommend_status_array);
        // Each call appends the whole array; no adapter notification is needed here because the
        // adapter is set afterwards.
        statuses.addAll(Arrays.asList(strings));
        LanguageTextView textView = new LanguageTextView(getContext());
        textView.setText("select your status");
        textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        textView.setBackgroundColor(ThemeTokens.colorF1F1F1);
        textView.setTextColor(ThemeTokens.colorA8A8A8);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        textView.setPadding(ThemeTokens.dimen16dp, ThemeTokens.dimen5dp,
                0, ThemeTokens.dimen5dp);
        addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Order matters: the header is added first so it sits above the list in this vertical layout,
     * and the data is loaded before the adapter exists.
     */
    public void init() {
        addHeader();
        initRecycler();
    }

    public static class StatusViewHolder extends RecyclerView.ViewHolder {
        public StatusItemView cell;

        public StatusViewHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder only ever passes a StatusItemView.
            this.cell = (StatusItemView) itemView;
        }
    }
}
