package com.ld.sdk.account.adapter;

import android.view.View;

import com.ld.sdk.account.api.result.ConfigBean;
import com.ld.sdk.common.util.CommonUtil;

/**
 * Opens the contact's url when an icon is tapped.
 */
class ContactUsClickListener implements View.OnClickListener {
    final ContactUsAdapter adapter;
    final ConfigBean.ContactUsBean contactUs;

    ContactUsClickListener(ContactUsAdapter adapter, ConfigBean.ContactUsBean contactUs) {
        this.adapter = adapter;
        this.contactUs = contactUs;
    }

    @Override
    public void onClick(View view) {
        CommonUtil.jump(adapter.mContext, CommonUtil.JUMP_TYPE_BROWSER,
                contactUs.url);
    }
}
