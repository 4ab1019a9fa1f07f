/*
 * Feeds the fixed COUNTRIES table into a RecyclerView, one CountryRowView per row, and reports the
 * tapped country to the listener given at construction.
 */
package com.elverix.aajachat.countrypicker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elverix.aajachat.countrypicker.data.CountryInfo;
import com.elverix.aajachat.common.ui.ItemViewHolder;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

import java.util.Arrays;
import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter {
  private List<CountryInfo> countries;
  private OnCountryClickListener listener;

  CountryAdapter(OnCountryClickListener listener) {
    this.listener = listener;
    // Arrays.asList gives a fixed-size view backed by the array, so row order is exactly COUNTRIES
    // order.
    countries = Arrays.asList(CountryPicker.COUNTRIES);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Every row is a CountryRowView 56dp tall, and the cast in onBindViewHolder relies on that.
    FrameLayout rowView = new CountryRowView(parent.getContext());
    rowView.setLayoutParams(
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.dimen56dp));
    return new ItemViewHolder(rowView);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    final CountryInfo country = countries.get(position);
    ((CountryRowView) holder.itemView).bindCountry(country);

    // Set again on each bind so that a recycled row reports the country now at its position, not
    // an earlier one.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onCountryClick(country);
      }
    });
  }

  @Override
  public int getItemCount() {
    return countries.size();
  }

  public interface OnCountryClickListener {
    void onCountryClick(CountryInfo country);
  }
}
