/*
 * Draws one friend row with a status icon, a round avatar, a one-line name and a bottom divider,
 * and turns taps into selection calls on the callback. The constructor flag picks between two
 * layouts: the multi-select one puts the icon at the left edge and the single-choice one puts it
 * at the right. bind stores the bean and redraws everything from it each time the row is reused.
 * The tap handler reads and flips that same bean, so a row's selection lives in the bean, not in
 * the view.
 */
package com.elverix.aajachat.business.chat.group.selfbuild.choosefriend;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.roundimg.RoundedImageView;

import app.network.url.UrlModelFactory;
import app.util.DrawableUtils;
import app.util.ScreenUtils;
import lib.base.ui.toast.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class ChooseFriendItemView extends RelativeLayout {

    private RoundedImageView avatarView;
    private View divider;
    private ChooseFriendItemBean item;
    private ChooseFriendItemCallback listener;
    private ImageView selectIcon;
    private LanguageTextView nameText;
    /**
     * Fixed at construction; it chooses both the layout and how a tap is reported.
     */
    private boolean isSingleChoice;

    public ChooseFriendItemView(Context context, ChooseFriendItemCallback listener, boolean isSingleChoice) {
        super(context);
        this.listener = listener;
        this.isSingleChoice = isSingleChoice;

        // The views must exist before the tap handler, which writes to selectIcon. item is set
        // only by bind, so bind has to run before a tap is handled.
        this.initViews();
        this.setClickListener();
    }

    // Layout with the select icon on the left, followed by avatar and name
    private void initAvatarAndName() {
        ImageView imageView1 = new ImageView(this.getContext());
        this.selectIcon = imageView1;
        // The RIGHT_OF rules below refer to these ids, 0x63 for the icon and 0x64 for the avatar;
        // the other layout reuses the same two ids.
        imageView1.setId(0x63);

        RelativeLayout.LayoutParams layoutParams9 = new RelativeLayout.LayoutParams(ThemeTokens.dimen22dp, ThemeTokens.dimen22dp);
        layoutParams9.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams9.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams9.leftMargin = ScreenUtils.dpToPxByDensity(this.getContext(), 12f);
        layoutParams9.rightMargin = ScreenUtils.dpToPxByDensity(this.getContext(), 12f);
        this.addView(this.selectIcon, layoutParams9);

        RoundedImageView imageView2 = new RoundedImageView(this.getContext());
        this.avatarView = imageView2;
        imageView2.setCornerRadius(((float) ThemeTokens.dimen22dp));
        this.avatarView.setId(0x64);

        RelativeLayout.LayoutParams layoutParams10 = new RelativeLayout.LayoutParams(ThemeTokens.dimen44dpAlt, ThemeTokens.dimen44dpAlt);
        // The avatar sits to the right of the select icon (id 0x63).
        layoutParams10.addRule(RelativeLayout.RIGHT_OF, 0x63);
        layoutParams10.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams10.rightMargin = ScreenUtils.dpToPxByDensity(this.getContext(), 12f);
        this.addView(this.avatarView, layoutParams10);

        LanguageTextView textView = new LanguageTextView(this.getContext());
        this.nameText = textView;
        textView.setEllipsize(TextUtils.TruncateAt.END);
        this.nameText.setSingleLine();
        this.nameText.setTextColor(this.getResources().getColor(R.color.color_black_80));
        this.nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);

        RelativeLayout.LayoutParams layoutParams11 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams11.addRule(RelativeLayout.RIGHT_OF, 0x64);
        layoutParams11.rightMargin = ThemeTokens.dimen48dp;
        layoutParams11.addRule(RelativeLayout.CENTER_VERTICAL);
        this.addView(this.nameText, layoutParams11);
    }

    // Layout with avatar and name on the left and the select icon at the right edge
    private void initSelectIcon() {
        RoundedImageView imageView1 = new RoundedImageView(this.getContext());
        this.avatarView = imageView1;
        imageView1.setCornerRadius(((float) ThemeTokens.dimen22dp));
        this.avatarView.setId(0x64);

        RelativeLayout.LayoutParams layoutParams9 = new RelativeLayout.LayoutParams(ThemeTokens.dimen44dpAlt, ThemeTokens.dimen44dpAlt);
        layoutParams9.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams9.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams9.leftMargin = ScreenUtils.dpToPxByDensity(this.getContext(), 12f);
        layoutParams9.rightMargin = ScreenUtils.dpToPxByDensity(this.getContext(), 12f);
        this.addView(this.avatarView, layoutParams9);

        LanguageTextView textView = new LanguageTextView(this.getContext());
        this.nameText = textView;
        textView.setEllipsize(TextUtils.TruncateAt.END);
        this.nameText.setSingleLine();
        this.nameText.setTextColor(this.getResources().getColor(R.color.color_black_80));
        this.nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);

        RelativeLayout.LayoutParams layoutParams10 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams10.addRule(RelativeLayout.RIGHT_OF, 0x64);
        // The name has no rule keeping it left of the icon, so only this right margin stops a long
        // name running under it. The margin has to cover the icon's width plus its two 12dp
        // margins.
        layoutParams10.rightMargin = ThemeTokens.dimen48dp;
        layoutParams10.addRule(RelativeLayout.CENTER_VERTICAL);
        this.addView(this.nameText, layoutParams10);

        ImageView imageView2 = new ImageView(this.getContext());
        this.selectIcon = imageView2;
        imageView2.setId(0x63);

        RelativeLayout.LayoutParams layoutParams11 = new RelativeLayout.LayoutParams(ThemeTokens.dimen22dp, ThemeTokens.dimen22dp);
        layoutParams11.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams11.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams11.leftMargin = ScreenUtils.dpToPxByDensity(this.getContext(), 12f);
        layoutParams11.rightMargin = ScreenUtils.dpToPxByDensity(this.getContext(), 12f);
        this.addView(this.selectIcon, layoutParams11);
    }

    private void setClickListener() {
        // Taps on unselectable rows are ignored. In single-choice mode a tap reports the bean as
        // checked at once, with no change to isSelect or the icon. In multi-select mode a checked
        // row can always be unchecked, but an unchecked row is checked only while canSubmit
        // returns false. Because the presenter returns true at ten selections, a tap on an
        // eleventh row shows the limit toast instead.
        this.setOnClickListener(v -> {
            if (!item.isCanSelect) {
                return;
            }
            if (isSingleChoice) {
                listener.onItemChecked(item, true);
                return;
            }
            if ((listener == null || !listener.canSubmit()) || item.isSelect) {
                // The bean is flipped before the callback, so the callback sees its new state. The
                // icon is set here directly, so the row changes without a rebind.
                item.isSelect = (!item.isSelect);
                selectIcon.setImageResource(item.isSelect ? R.drawable.chat_selected : R.drawable.chat_unselect);
                listener.onItemChecked(item, item.isSelect);
            } else {
                ToastUtils.showToast(getContext(), getResources().getString(R.string.chat_select_forward_limited));
            }
        }
        );
    }

    private void initViews() {
        this.setBackgroundDrawable(DrawableUtils.createDefaultSelector());
        if (this.isSingleChoice) {
            this.initSelectIcon();
        }
        else {
            this.initAvatarAndName();
        }
        this.initDivider();
    }

    private void setCanSelect(boolean canSelect) {
        // A row that cannot be selected fades its icon, name and avatar to 40 percent opacity.
        this.selectIcon.setAlpha(canSelect ? 1f : 0.4f);
        this.nameText.setAlpha(canSelect ? 1f : 0.4f);
        this.avatarView.setAlpha(canSelect ? 1f : 0.4f);
    }

    private void initDivider() {
        View view1 = new View(this.getContext());
        this.divider = view1;
        view1.setBackgroundColor(this.getResources().getColor(R.color.color_line));

        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxByDensity(this.getContext(), 0.5f));
        layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams3.leftMargin = ScreenUtils.dpToPxByDensity(this.getContext(), 56f);
        this.addView(this.divider, layoutParams3);
    }

    public void bind(ChooseFriendItemBean item) {
        // This is the same bean the tap handler flips later, so selection changes are written
        // straight into the adapter's list entry.
        this.item = item;
        ((RequestBuilder) Glide.with(this.avatarView.getContext())
                .load(UrlModelFactory.toModel(item.icon)).placeholder(R.drawable.default_avatar))
                .into(this.avatarView).clearOnDetach();
        // Opacity is reset first because rows are reused; otherwise a row faded for an earlier
        // bean would stay faded.
        this.setCanSelect(true);
        // In either mode, existing members show the checked icon, dimmed; the mode-specific icons
        // apply only to selectable rows.
        if (!item.isCanSelect) {
            ImageView imageView1 = this.selectIcon;
            int drawable1 = R.drawable.chat_selected;
            imageView1.setImageResource(drawable1);
            this.setCanSelect(false);
        }
        else if (this.isSingleChoice) {
            this.selectIcon.setImageResource(R.drawable.title_more_icon);
        }
        else {
            int checkedDrawable = item.isSelect ? R.drawable.chat_selected : R.drawable.chat_unselect;

            this.selectIcon.setImageResource(checkedDrawable);
        }

        this.nameText.setText(item.name);
        View dividerView = this.divider;
        // The row whose bean has isLastOne set hides its divider; every other row shows it.
        int dividerVisibility = item.isLastOne ? View.GONE : View.VISIBLE;
        dividerView.setVisibility(dividerVisibility);
    }
}
