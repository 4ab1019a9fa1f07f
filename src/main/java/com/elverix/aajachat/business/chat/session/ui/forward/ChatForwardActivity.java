/*
 * Hosts the forward screen: it picks a presenter from the launching Intent, gives it the title and
 * success text, installs the view it creates and relays pause, resume and destroy to it. An Intent
 * carrying a data URI gets a LocalFileForwardView built from that URI; otherwise a
 * ForwardShareView receives the ChatMessage from the "chat_message" extra. The presenter setters
 * run before createView, and onViewReady runs only after setContentView.
 */
package com.elverix.aajachat.business.chat.session.ui.forward;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.aajachat.R;
import com.elverix.aajachat.base.BaseActivity;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.ui.TagStyles;

public class ChatForwardActivity extends BaseActivity {

    /**
     * Either presenter kind is held here, so LocalFileForwardView must be a ForwardShareView
     * subtype.
     */
    private com.elverix.aajachat.business.chat.session.ui.forward.share.ForwardShareView presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ChatMessage message = (ChatMessage) getIntent().getSerializableExtra("chat_message");

        // The data URI alone decides the mode; the message extra is read in both cases but only
        // used when there is no URI.
        Uri schemeUri = getIntent().getData() != null ? getIntent().getData() : null;

        // 根据 Intent 是否带 URI 实例化不同的 presenter
        if (schemeUri != null) {
            presenter = new com.elverix.aajachat.business.chat.session.ui.forward.share.LocalFileForwardView(this, schemeUri);
        } else {
            presenter = new com.elverix.aajachat.business.chat.session.ui.forward.share.ForwardShareView(this);
            // 直接转发：设置要转发的消息
            presenter.setMessage(message);
        }

        // 传入标题 和 成功文案
        presenter.setListTitle(getTitleText(getIntent()));
        presenter.setRemark(getSuccessContent(getIntent()));

        // 设置页面内容
        View initView = presenter.createView();
        setContentView(initView);

        // 通知 presenter 页面准备就绪
        presenter.onViewReady();
    }

    /**
     * Both extra readers fall back to a string resource when the Intent has no extras or lacks the
     * key, e.g. no "success_show_content" extra gives forward_success.
     */
    private String getSuccessContent(Intent intent) {
        String defaultContent = TagStyles.getString(R.string.forward_success);
        if (intent == null || intent.getExtras() == null) return defaultContent;
        return intent.getExtras().getString("success_show_content", defaultContent);
    }

    private String getTitleText(Intent intent) {
        String defaultTitle = TagStyles.getString(R.string.title_forward);
        if (intent == null || intent.getExtras() == null) return defaultTitle;
        return intent.getExtras().getString("title", defaultTitle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onViewDestroyed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onViewPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onViewResumed();
    }
}
