/*
 * Inflates the info layout, then asks LdAccountMgr.getUserInfo once, at construction, for the
 * signed-in user and fills six labelled text views from the answer. A null answer toasts a load
 * failure and leaves the views as the layout has them. resetView does nothing, so the values are
 * not fetched again when the page is shown again.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.api.result.LoginResultInfo;
import com.ld.sdk.account.listener.UserInfoCallback;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResourceUtil;

/** My info (tag 1000): what the service answers for the signed-in account, read only. */
public class MyInfoView extends BaseAccountView {

    public MyInfoView(final Activity context) {
        super(context);
        // Kept final so the callback can fill views of this layout when the answer arrives.
        final View view = LayoutInflater.from(context).inflate(ResourceUtil.getId(context, "layout", "ld_my_info_layout"), this);
        LdAccountMgr.getInstance().getUserInfo(new UserInfoCallback() {
            @Override
            public void callback(LoginResultInfo info) {
                // A null answer fills nothing; the page stays open with the layout's own texts.
                if (info == null) {
                    LdToastUitl.ToastMessage(context, ResourceUtil.getString(context, "ld_load_fail_text"));
                    return;
                }
                // Each label is a string resource name; e.g. a label resolving to "User name" with
                // a null value shows "User name: ".
                show(view, "info_user_name_tv", "ld_center_user_name_text", info.userName);
                show(view, "info_ld_id_tv", "ld_center_ld_id_text", info.userId);
                show(view, "info_nickname_tv", "ld_center_nickname_text", info.nickName);
                show(view, "info_email_tv", "ld_center_email_text", info.email);
                show(view, "info_mobile_tv", "ld_center_mobile_text", info.mobile);
                show(view, "info_create_time_tv", "ld_center_create_time_text", info.createTime);
            }
        });
    }

    /** Shows "label: value" (an empty value when the service keeps none). */
    void show(View view, String id, String label, String value) {
        ((TextView) ResourceUtil.findView(getContext(), id, view)).setText(
                ResourceUtil.getString(getContext(), label) + ": " + (value == null ? "" : value));
    }

    @Override
    public void resetView() {
    }

    @Override
    public String getTitle() {
        return "ld_center_my_info_text";
    }

    @Override
    public boolean isNeedBack() {
        return true;
    }
}
