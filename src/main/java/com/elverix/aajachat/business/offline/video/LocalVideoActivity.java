/*
 * Picks the presenter, and so the video source and title, from the int "from_scene" extra on the
 * launching intent.
 */
package com.elverix.aajachat.business.offline.video;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.base.BasePresenterActivity;

public class LocalVideoActivity extends BasePresenterActivity {
    @Override
    protected BasePresenter createPresenter() {
        // 2: WhatsApp statuses, 3: local videos, 4: Telegram, 5: ElveRix
        if (getSceneType() == 2) {
            return new WhatsAppStatusPage(this);
        } else if (getSceneType() == 3) {
            return new LocalVideosPage(this);
        } else if (getSceneType() == 4) {
            return new TelegramVideoPage(this);
        } else if (getSceneType() == 5) {
            return new ElveRixVideoPage(this);
        } else {
            throw new IllegalArgumentException("scene error");
        }
    }

    private int getSceneType() {
        // Without the extra this returns 2, the WhatsApp status page; any value outside 2 to 5
        // makes createPresenter throw.
        return getIntent().getIntExtra("from_scene", 2);
    }
}
