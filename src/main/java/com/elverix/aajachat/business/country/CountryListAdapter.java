/*
 * Feeds a fixed list of twenty countries into a RecyclerView and tracks which one is selected. The
 * list is built once from string and drawable resources in the constructor, and the selected index
 * starts from the value CountryPrefs last saved. Each row is a SelectableItemView showing a name,
 * a flag drawable and a checked state. A tap stores the new index and then reports the old and new
 * positions to the listener. The adapter never notifies RecyclerView itself, so repainting the
 * rows is left to the listener.
 */
package com.elverix.aajachat.business.country;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.common.ui.ItemViewHolder;
import com.elverix.aajachat.common.ui.SelectableItemView;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家列表适配器
 */
class CountryListAdapter extends RecyclerView.Adapter {
    /**
     * Read once when the adapter is built, and 0 selects the first entry. getSelectedName expects
     * this value to lie within the list, at indices 0 to 19.
     */
    private int selectedPos = CountryPrefs.loadSelectedIndex();
    private OnSelectionChangedListener listener;
    private List<CountryItem> countries;

    interface OnSelectionChangedListener {
        void onSelectionChanged(int oldPos, int newPos);
    }

    CountryListAdapter(OnSelectionChangedListener listener) {
        this.listener = listener;
        loadCountries();
    }

    /**
     * Insertion order defines the index that CountryPrefs persists, so reordering or inserting
     * entries changes which country a saved index refers to. Names are resolved from the
     * application context at construction and are not refreshed afterwards.
     */
    private void loadCountries() {
        countries = new ArrayList<>();
        countries.add(new CountryItem(R.drawable.india, AajaChatApplication.getAppContext().getString(R.string.india)));
        countries.add(new CountryItem(R.drawable.pakistan, AajaChatApplication.getAppContext().getString(R.string.pakistan)));
        countries.add(new CountryItem(R.drawable.indonesia, AajaChatApplication.getAppContext().getString(R.string.indonesia)));
        countries.add(new CountryItem(R.drawable.malaysia, AajaChatApplication.getAppContext().getString(R.string.malaysia)));
        countries.add(new CountryItem(R.drawable.unitedarabemirates, AajaChatApplication.getAppContext().getString(R.string.united_arab_emirates)));
        countries.add(new CountryItem(R.drawable.saudi_arabia, AajaChatApplication.getAppContext().getString(R.string.saudi_arabia)));
        countries.add(new CountryItem(R.drawable.turkey, AajaChatApplication.getAppContext().getString(R.string.turkey)));
        countries.add(new CountryItem(R.drawable.brazil, AajaChatApplication.getAppContext().getString(R.string.brazil)));
        countries.add(new CountryItem(R.drawable.south_africa, AajaChatApplication.getAppContext().getString(R.string.south_africa)));
        countries.add(new CountryItem(R.drawable.sri_lanka, AajaChatApplication.getAppContext().getString(R.string.sri_lanka)));
        countries.add(new CountryItem(R.drawable.tanzania, AajaChatApplication.getAppContext().getString(R.string.tanzania)));
        countries.add(new CountryItem(R.drawable.united_states, AajaChatApplication.getAppContext().getString(R.string.united_states)));
        countries.add(new CountryItem(R.drawable.australia, AajaChatApplication.getAppContext().getString(R.string.australia)));
        countries.add(new CountryItem(R.drawable.austria, AajaChatApplication.getAppContext().getString(R.string.austria)));
        countries.add(new CountryItem(R.drawable.bangladesh, AajaChatApplication.getAppContext().getString(R.string.bangladesh)));
        countries.add(new CountryItem(R.drawable.canada, AajaChatApplication.getAppContext().getString(R.string.canada)));
        countries.add(new CountryItem(R.drawable.china, AajaChatApplication.getAppContext().getString(R.string.china)));
        countries.add(new CountryItem(R.drawable.ghana, AajaChatApplication.getAppContext().getString(R.string.ghana)));
        countries.add(new CountryItem(R.drawable.kenya, AajaChatApplication.getAppContext().getString(R.string.kenya)));
        countries.add(new CountryItem(R.drawable.nigeria, AajaChatApplication.getAppContext().getString(R.string.nigeria)));
    }

    String getSelectedName() {
        return countries.get(selectedPos).name;
    }

    int getSelectedPos() {
        return selectedPos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are built in code, spanning the full screen width, with the height taken from
        // ThemeTokens.dimen56dp.
        SelectableItemView view = new SelectableItemView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ThemeTokens.dimen56dp));
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SelectableItemView view = (SelectableItemView) holder.itemView;
        view.setDesc(countries.get(position).name);
        view.setLeftDrawable(countries.get(position).drawableRes);
        // Set on every bind, so a recycled row that showed the old selection is cleared.
        view.setItemSelected(position == selectedPos);
        // The captured position stays valid because the list never changes after construction.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int oldPos = selectedPos;
                // Updated before the callback so that a listener reading getSelectedName sees the
                // tapped country. For example, tapping row 3 while row 0 was selected reports (0,
                // 3).
                selectedPos = position;
                listener.onSelectionChanged(oldPos, selectedPos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }
}
