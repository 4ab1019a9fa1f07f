/*
 * Hosts the phone-number entry step by giving BasePresenterActivity a new
 * WhatsAppEnterPhonePresenter bound to this activity.
 */
package com.elverix.aajachat.business.login.whatsapp;

import com.elverix.aajachat.base.BasePresenterActivity;

public class WhatsAppEnterPhoneActivity extends BasePresenterActivity<WhatsAppEnterPhonePresenter> {

    @Override
    protected WhatsAppEnterPhonePresenter createPresenter() {
        return new WhatsAppEnterPhonePresenter(this);
    }
}
