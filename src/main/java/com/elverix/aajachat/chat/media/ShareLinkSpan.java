/*
 * Opens its URL in the in-app web page through ActivityNavigator when clicked, always with source
 * "chat". One campaign URL gets a localized title and a banner image. Every other URL opens with
 * an empty title and no banner.
 */
package com.elverix.aajachat.chat.media;

import android.content.Context;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.navigation.ActivityNavigator;

public class ShareLinkSpan extends ClickableSpan {

    private String url;
    private Context context;

    public ShareLinkSpan(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // TextUtils.equals handles null, and the whole string must match, including its query
        // parameters.
        if (TextUtils.equals(url, "https://campaign.chatapp.example/covid19?src=hompage&ref=chat")) {
            String banner = "http://assets.chatapp.example/resource/banner/banner.png?auth_key=YOUR_AUTH_KEY";
            ActivityNavigator.openWebPage(context, TagStyles.getString(R.string.india_covid_share_show_web_title), url,
                    true, banner,"chat");
        } else {
            ActivityNavigator.openWebPage(context, "", url,
                    true, "","chat");
        }
    }
}
