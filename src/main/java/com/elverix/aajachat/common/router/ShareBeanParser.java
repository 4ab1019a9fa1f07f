package com.elverix.aajachat.common.router;

import android.text.TextUtils;

import com.aajachat.R;
import com.elverix.aajachat.common.share.ShareChat.bean.BaseShareBean;
import com.elverix.aajachat.common.share.ShareChat.bean.FriendShareBean;
import com.elverix.aajachat.common.share.ShareChat.bean.GameShareBean;
import com.elverix.aajachat.common.share.ShareChat.bean.GroupShareBean;
import com.elverix.aajachat.common.share.ShareChat.bean.MomentShareBean;
import com.elverix.aajachat.common.ui.TagStyles;

import lib.json.core.JsonUtils;

/**
 * Reads the JSON of a share-card message (message type 7) into the bean of its share type:
 * 0 group, 1 contact, 2 wishing tree (base bean), 3 game, 4 moment; see ShareTextBuilder.
 */
public class ShareBeanParser {

    /**
     * The typed bean for the content, or null when the content is not a share bean.
     */
    public static BaseShareBean parse(String content) {
        // The content is read twice: once here only to learn type, then again into the bean class
        // of that type. Content that is not a share bean returns null here.
        BaseShareBean base = JsonUtils.parseObject(content, BaseShareBean.class);
        if (base == null) {
            return null;
        }
        // Type 2 and unknown types keep the base bean, which carries only the shared fields.
        switch (base.type) {
            case 0:
                return JsonUtils.parseObject(content, GroupShareBean.class);
            case 1:
                return JsonUtils.parseObject(content, FriendShareBean.class);
            case 3:
                return JsonUtils.parseObject(content, GameShareBean.class);
            case 4:
                return JsonUtils.parseObject(content, MomentShareBean.class);
            default:
                return base;
        }
    }

    /**
     * Same as parse.
     */
    public static BaseShareBean parseShareBean(String content) {
        return parse(content);
    }

    /**
     * Received chat view type of a share card (see ChatItemFactory): contact 33, game 37,
     * moment 35, group and wishing tree 19.
     */
    public static int getShareIconId(String content) {
        BaseShareBean bean = parse(content);
        // Content that does not parse counts as type 0 and gets view type 19.
        int type = bean == null ? 0 : bean.type;
        switch (type) {
            case 1:
                return 33;
            case 3:
                return 37;
            case 4:
                return 35;
            default:
                return 19;
        }
    }

    /**
     * One-line text for session previews and notifications: "[Card]" and the card's title.
     */
    public static String getShareDescription(String content) {
        String card = TagStyles.getString(R.string.share_card);
        BaseShareBean bean = parse(content);
        if (bean == null) {
            return card;
        }
        String title;
        switch (bean.type) {
            case 2:
                title = TagStyles.getString(R.string.wishtree_share_title);
                break;
            case 3:
                // parse gives a GameShareBean for type 3. A failed parse already returned above.
                title = gameTitle(((GameShareBean) bean).gameType);
                break;
            case 4:
                // A moment card shows its desc and falls back to name when desc is empty.
                title = TextUtils.isEmpty(bean.desc) ? bean.name : bean.desc;
                break;
            default:
                title = bean.name;
                break;
        }
        // An empty title leaves just the card label; otherwise the label, a space and the title.
        return TextUtils.isEmpty(title) ? card : card + " " + title;
    }

    /**
     * Game types 1 to 3 have their own titles. Any other value uses the generic game center title.
     */
    private static String gameTitle(int gameType) {
        switch (gameType) {
            case 1:
                return TagStyles.getString(R.string.game_2048);
            case 2:
                return TagStyles.getString(R.string.game_plane);
            case 3:
                return TagStyles.getString(R.string.game_vivi_jump);
            default:
                return TagStyles.getString(R.string.game_center_share_title);
        }
    }
}
