package com.elverix.aajachat.chat.input.emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

import app.util.ScreenUtils;

import java.util.List;

/**
 * GridView adapter that renders emoji images into grid cells.
 * <p>
 * Item size is calculated from the screen width minus padding and spacing, for seven columns.
 * A ViewHolder is used to reuse cells.
 * </p>
 */
class EmojiGridAdapter extends BaseAdapter {

    /** List of emoji tokens rendered by this adapter. */
    private List<String> emojis;

    /** Calculated item size. */
    private final int itemSize;

    private Context context;

    /**
     * Constructor.
     *
     * @param context The context.
     * @param emojis  The emoji tokens to show.
     */
    EmojiGridAdapter(Context context, List<String> emojis) {
        this.context = context;
        this.emojis = emojis;
        // Width minus eight 6dp gaps and two 8dp edges, split over seven columns: 1080 - 48 - 16 =
        // 1016, 1016 / 7 = 145.
        this.itemSize = (ScreenUtils.getScreenWidth() - ThemeTokens.dimen6dp * 8 - ThemeTokens.dimen8dp * 2) / 7;
    }

    /**
     * Creates a square, padded grid cell.
     *
     * @return The cell view.
     */
    private ImageView createItemView() {
        ImageView imageView = new ImageView(context);
        imageView.setPadding(ThemeTokens.dimen6dp, ThemeTokens.dimen6dp,
                ThemeTokens.dimen6dp, ThemeTokens.dimen6dp);
        // The cells are square, with the same itemSize for width and height.
        imageView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
        imageView.setBackground(context.getResources().getDrawable(R.drawable.click_selector));
        return imageView;
    }

    @Override
    public int getCount() {
        return emojis.size();
    }

    @Override
    public String getItem(int position) {
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        //When convertView is null, create a new View.
        if (convertView == null) {
            ImageView imageView = createItemView();
            convertView = imageView;
            holder = new ViewHolder();
            holder.imageView = imageView;
            convertView.setTag(holder);
        } else {
            //Get the ViewHolder from the convertView.
            holder = (ViewHolder) convertView.getTag();
        }
        //Bind data to the View.
        String emoji = getItem(position);
        // Unboxes the map result; every name comes from getEmojiNames, so the lookup always finds
        // an entry.
        holder.imageView.setImageResource(EmojiUtils.getEmojiRes(emoji));
        return convertView;
    }

    /**
     * Holds a cell's image view for reuse.
     */
    private class ViewHolder {
        ImageView imageView;
    }

}
