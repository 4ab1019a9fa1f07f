package com.elverix.aajachat.business.taskcenter.item;

import android.content.Context;
import android.view.View;

import app.util.ViewUtils;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.taskcenter.TaskCenterDialogs;
import com.elverix.aajachat.analytics.EventTracker;

/**
 * Presenter for the pay task card. It owns a PayTaskContent view, rebinds that view each time it
 * resumes, and handles the pay click by logging an event and showing a tips dialog.
 */
public class PayTaskCard extends BasePresenter implements PayTaskContent.PayListener {

    private PayTaskContent content;

    public PayTaskCard(Context context) {
        super(context);
        content = new PayTaskContent(context, this);
    }

    @Override
    public View getContentView() {
        return content;
    }

    @Override
    public void onViewResumed() {
        content.refresh();
    }


    @Override
    public void onPayClick() {
        // Returns early when ViewUtils reports a fast click, so neither the event nor the dialog
        // fires for that tap.
        if (ViewUtils.isFastClick()) {
            return;
        }
        EventTracker.missionPay();
        TaskCenterDialogs.showTipsDialog(context);
    }
}
