/*
 * Feeds the scripted messages to the RecyclerView, picking a view for each item from its type
 * field. Type 0 gives a text message view, 1 a two-image view and 2 an empty spacer 40dp high; any
 * other value throws. Item views get the close listener when created and their data when bound.
 * The adapter never changes the list.
 */
package com.elverix.aajachat.common.user.groupchat;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elverix.aajachat.common.ui.ItemViewHolder;
import com.elverix.aajachat.common.user.groupchat.model.RewardItem;
import com.elverix.aajachat.common.user.groupchat.view.TextRewardItemView;
import com.elverix.aajachat.common.user.groupchat.view.TwoImageRewardItemView;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

import java.util.List;

class GroupMessageAdapter extends RecyclerView.Adapter {

    private List<RewardItem> datas;
    private GroupChatListener listener;

    GroupMessageAdapter(List<RewardItem> list, GroupChatListener listener) {
        this.datas = list;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // The view type comes from getItemViewType, which is the item's type field. Message views
        // fill the width and size their height to content.
        switch (viewType) {
            case 0: {
                itemView = new TextRewardItemView(parent.getContext(), listener);
                itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
            }
            case 1: {
                itemView = new TwoImageRewardItemView(parent.getContext(), listener);
                itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
            }
            case 2: {
                // Type 2 is a plain View with a fixed 40dp height and no data.
                itemView = new View(parent.getContext());
                itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.dimen40dp));
                break;
            }
            default:
                throw new RuntimeException("FakeChaAdapter view type invalid " + viewType);
        }
        // All three types share ItemViewHolder. Binding reaches the typed view through
        // holder.itemView.
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads the type again for this position. The casts below rely on RecyclerView binding a
        // holder created for that same view type.
        switch (getItemViewType(position)) {
            case 0: {
                TextRewardItemView textRewardItemView = (TextRewardItemView) holder.itemView;
                textRewardItemView.bind(datas.get(position));
                break;
            }
            case 1: {
                TwoImageRewardItemView twoImageRewardItemView = (TwoImageRewardItemView) holder.itemView;
                twoImageRewardItemView.bind(datas.get(position));
                break;
            }
            case 2: {
                // Spacers carry no data, so nothing is bound.
                break;
            }
            default:
                throw new RuntimeException("FakeChaAdapter view type invalid " + getItemViewType(position));
        }
    }


    @Override
    public int getItemViewType(int position) {
        // The item's own type field drives both view creation and binding, so a new item kind
        // needs a matching case in both switches.
        return datas.get(position).type;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
