/*
 * Feeds a RecyclerView from an ItemSource of LocationItem, turning each entry into either a bold
 * region header or a tappable city row. The item's type field drives the whole adapter:
 * getItemViewType returns it, onCreateViewHolder builds the view that matches it, and
 * onBindViewHolder casts both the item and the held view by that same value. The selection
 * listener is handed to every city row, so a tap goes straight from the row to the listener.
 */
package com.elverix.aajachat.business.loctionchoose;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ScreenUtils;
import com.elverix.aajachat.business.loctionchoose.model.CityItem;
import com.elverix.aajachat.business.loctionchoose.model.LocationItem;
import com.elverix.aajachat.business.loctionchoose.model.RegionItem;
import com.elverix.aajachat.business.loctionchoose.view.CityItemView;
import com.elverix.aajachat.common.ui.ItemViewHolder;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.data.ItemSource;
import com.elverix.widget.i18n.LanguageTextView;

class LocationAdapter extends RecyclerView.Adapter {
    private ItemSource<LocationItem> items;
    private LocationSelectListener listener;

    LocationAdapter(ItemSource<LocationItem> items, LocationSelectListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // viewType is the item's type, so 0 builds a region header and 1 builds a city row. Both
        // span the screen width; headers use the dimen32dp height and rows use dimen48dp.
        switch (viewType) {
            case LocationItem.TYPE_REGION:
                view = createTextItem(parent.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ThemeTokens.dimen32dp));
                break;
            case LocationItem.TYPE_CITY:
                view = new CityItemView(parent.getContext(), listener);
                view.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ThemeTokens.dimen48dp));
                break;
            default:
                // A bare LocationItem keeps type -1 and ends up here, so only RegionItem and
                // CityItem objects may be put in the source.
                throw new RuntimeException("view type invalid " + viewType);
        }
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LocationItem item = items.getItem(position);
        // The casts hold because each subclass sets its own type in its constructor, and
        // onCreateViewHolder built the matching view class for that type.
        switch (item.type) {
            case LocationItem.TYPE_REGION:
                RegionItem region = (RegionItem)item;
                ((LanguageTextView)holder.itemView).setText(region.name);
                break;
            case LocationItem.TYPE_CITY:
                CityItem city = (CityItem)item;
                ((CityItemView)holder.itemView).bind(city);
                break;
            default:
                throw new RuntimeException("data type invalid " + item.type);
        }
    }

    @Override
    public int getItemCount() {
        return items.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return items.getItem(position).type;
    }

    /**
     * Header text is bold, 16dp, black and vertically centred. Its dimen24dp left inset lines up
     * with the text padding and divider margin in CityItemView.
     */
    private LanguageTextView createTextItem(Context context) {
        LanguageTextView textView = new LanguageTextView(context);
        textView.setBackgroundColor(ThemeTokens.color08000000);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(Color.BLACK);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(ThemeTokens.dimen24dp, 0, 0, 0);
        return textView;
    }
}
