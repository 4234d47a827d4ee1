/*
 * Builds a simple message dialog, with a title, content text and one action button, from layout
 * and style resources looked up by name at runtime. The constructor calls initViews, which
 * inflates ld_base_dialog, caches the views in fields, hides the close image and ignores outside
 * touches. The key and close listeners receive the dialog itself. The static create fills the
 * three texts and attaches a BaseDialogActionListener that holds the caller's ActionCallback.
 * createPayFail reuses create with fixed title and button strings. Neither factory calls show, so
 * the caller shows the returned dialog.
 */
package com.ld.sdk.account.ui.dlg;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.common.util.ResourceUtil;

public class BaseDialog extends Dialog {

    private ImageView closeView;
    public TextView contentView;
    public TextView titleView;
    public TextView actionView;
    private LinearLayout actionLayout;
    public TextView leftView;
    public TextView rightView;

    public BaseDialog(Context context){
        // The theme id is resolved by name in the host package. getIdentifier returns 0 when no
        // such style exists, and with a 0 theme Dialog uses the context's default dialog theme.
        super(context,context.getResources().getIdentifier("kkk_gift_dialog","style",context.getPackageName()));
        initViews(context);
    }

    /**
     * The layout must contain every id looked up here, because findViewById returns null for an
     * absent id. The close view is used directly at the end of this method, and the setters below
     * use the other fields.
     */
    public void initViews(Context context){
        int layoutResId = context.getResources().getIdentifier("ld_base_dialog","layout",context.getPackageName());
        this.setContentView(layoutResId);
        int titleResId = context.getResources().getIdentifier("tv_title", "id", getContext().getPackageName());
        titleView = (TextView)findViewById(titleResId);

        int contentResId = context.getResources().getIdentifier("tv_content","id",getContext().getPackageName());
        contentView = (TextView)findViewById(contentResId);

        int actionResId = context.getResources().getIdentifier("tv_action","id",getContext().getPackageName());
        actionView = (TextView)findViewById(actionResId);


        int closeResId = context.getResources().getIdentifier("iv_close","id",getContext().getPackageName());
        closeView = (ImageView)findViewById(closeResId);

        int llactionResId = context.getResources().getIdentifier("ll_action","id",getContext().getPackageName());
        actionLayout = (LinearLayout)findViewById(llactionResId);

        int leftResId = context.getResources().getIdentifier("tv_left","id",getContext().getPackageName());
        leftView = (TextView)findViewById(leftResId);

        int rightResId = context.getResources().getIdentifier("tv_right","id",getContext().getPackageName());
        rightView = (TextView)findViewById(rightResId);

        // The close image starts hidden, so its listener fires only if a caller makes it visible
        // again. Outside touches never cancel this dialog.
        closeView.setVisibility(View.GONE);
        this.setCanceledOnTouchOutside(false);
        this.setOnKeyListener(new BaseDialogKeyListener(this));

        closeView.setOnClickListener(new BaseDialogCloseListener(this));
    }

    /**
     * These setters write straight into the views cached by initViews, so they depend on the
     * constructor having run it.
     */
    public void setTitleText(String text){
        titleView.setText(text);
    }

    public void setContentText(String text){
        contentView.setText(text);
    }

    public void setActionText(String text){
        actionView.setText(text);
    }

    public void setActionClickListener(View.OnClickListener clickListener){
        actionView.setOnClickListener(clickListener);
    }


    /**
     * Sets the title, content and action texts in that order, then hooks the action click. A null
     * string passed here goes straight to TextView.setText and shows as empty text.
     */
    public static BaseDialog create(Context context, String title, String content, String action, final ActionCallback callback){
        BaseDialog baseDialog = new BaseDialog(context);
        baseDialog.setTitleText(title);
        baseDialog.setContentText(content);
        baseDialog.setActionText(action);

        baseDialog.setActionClickListener(new BaseDialogActionListener(baseDialog,callback));
        return baseDialog;
    }

    /**
     * The title and button label come from the ld_pay_fail_text and ld_determine_text strings, so
     * only the content varies from call to call.
     */
    public static BaseDialog createPayFail(Context context, String content, final ActionCallback callback){
        return create(context, ResourceUtil.getString(context, "ld_pay_fail_text"), content,ResourceUtil.getString(context, "ld_determine_text"),callback);
    }
}
