/*
 * Lays out a title bar above a country list and returns the picked country to the calling
 * activity. A row tap flips the check marks on the visible old and new rows. It then puts the
 * selected name in the "select_country" extra with RESULT_OK and finishes. The title bar's back
 * action returns the current selection the same way. The getters expose the adapter's selection to
 * the delegate for saving.
 */
package com.elverix.aajachat.business.country;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.ItemViewHolder;
import com.elverix.aajachat.common.ui.SelectableItemView;
import com.elverix.aajachat.common.ui.TitleBar;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

/**
 * 国家列表视图
 */
public class CountrySelectView extends LinearLayout {
    private CountryListAdapter countryAdapter;

    public CountrySelectView(Context context) {
        super(context);
        initViews();
    }

    private void initCountryList() {
        final RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setBackgroundColor(Color.WHITE);

        countryAdapter = new CountryListAdapter(new CountryListAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(int oldPos, int newPos) {
                // A tap on the already selected row skips repainting but still returns a result
                // and finishes.
                if (oldPos != newPos) {
                    // Rows scrolled off screen have no view holder and are skipped; they get the
                    // right state when they are bound again.
                    RecyclerView.ViewHolder current = recyclerView.findViewHolderForLayoutPosition(newPos);
                    if (current instanceof ItemViewHolder) {
                        SelectableItemView itemView = (SelectableItemView) current.itemView;
                        itemView.setItemSelected(true);
                    }
                    RecyclerView.ViewHolder prev = recyclerView.findViewHolderForLayoutPosition(oldPos);
                    if (prev instanceof ItemViewHolder) {
                        SelectableItemView itemView = (SelectableItemView) prev.itemView;
                        itemView.setItemSelected(false);
                    }
                }
                finishWithResult();
                ((Activity) getContext()).finish();
            }
        });
        recyclerView.setAdapter(countryAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        addView(recyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void initToolbar() {
        TitleBar toolbar = new TitleBar(getContext());
        toolbar.setTitleText(getResources().getString(R.string.country));
        toolbar.setBackListener(new TitleBar.OnBackListener() {
            @Override
            public void onBack() {
                finishWithResult();
            }
        });
        addView(toolbar, LayoutParams.MATCH_PARENT, ThemeTokens.dimen44dp);
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        // Order matters: the title bar is added before the list, so it sits on top in the vertical
        // layout.
        initToolbar();
        initCountryList();
    }

    void finishWithResult() {
        Intent intent = new Intent();
        // The result carries the displayed name, not the index.
        intent.putExtra("select_country", getSelectCountry());
        ((Activity) getContext()).setResult(Activity.RESULT_OK, intent);
        ((Activity) getContext()).finish();
    }

    String getSelectCountry() {
        // Throws if the adapter's stored index is outside the list.
        return countryAdapter.getSelectedName();
    }

    int getSelectPos() {
        return countryAdapter.getSelectedPos();
    }
}
