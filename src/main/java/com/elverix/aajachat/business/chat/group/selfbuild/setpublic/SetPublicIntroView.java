/*
 * A vertical header for the set-public category grid: a leading divider, a public-group item with
 * its confirmation tip, an inset 1px divider, and a bold prompt to choose a group type. Children
 * stack in the order initLayout adds them, so changing that order changes the layout.
 */
package com.elverix.aajachat.business.chat.group.selfbuild.setpublic;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aajachat.R;
import com.elverix.aajachat.business.chat.group.selfbuild.category.GroupTypeItemView;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.TextViewFactory;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public class SetPublicIntroView extends LinearLayout {
    private GroupTypeItemView typeHeader;

    public SetPublicIntroView(Context context) {
        super(context);
        initLayout();
    }

    private void initLayout() {
        setOrientation(VERTICAL);
        TagStyles.addDivider(getContext(), this, 1);
        addTypeOption();
        addDivider();
        addTitle();
    }

    private void addTitle() {
        TextView tv = TextViewFactory.createTextView(getContext(), ThemeTokens.color3C3C3C, 16);
        // Bold is faked through the paint, so the view's typeface is left as is.
        tv.getPaint().setFakeBoldText(true);
        tv.setText(R.string.choose_group_type);
        LayoutParams tvLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvLp.topMargin = ThemeTokens.dimen12dp;
        tvLp.leftMargin = ThemeTokens.dimen16dp;
        tvLp.bottomMargin = ThemeTokens.dimen12dp;
        addView(tv, tvLp);
    }

    private void addDivider() {
        View div = new View(getContext());
        div.setBackgroundColor(ThemeTokens.colorF1F1F1);
        // The height of 1 is in pixels, giving a hairline inset 16dp from both sides.
        LayoutParams divLp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        divLp.leftMargin = divLp.rightMargin = ThemeTokens.dimen16dp;
        addView(div, divLp);
    }

    private void addTypeOption() {
        typeHeader = new GroupTypeItemView(getContext());
        addView(typeHeader);
        typeHeader.setTexts(getResources().getString(R.string.public_group),
                getResources().getString(R.string.set_public_group_tips_confirm));
    }
}
