package com.ld.sdk.account.ui.accountview;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A page of the account centre. Subclasses inflate their layout into this view. The close icon sits
 * in the top right corner above that content and stays hidden until a page shows it.
 */
public abstract class BaseAccountView extends FrameLayout {
    protected ImageView mCloseImg;

    public BaseAccountView(Context context) {
        super(context);
        mCloseImg = new ImageView(context);
        mCloseImg.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        mCloseImg.setVisibility(GONE);
        // drawn and touched above the content the subclass inflates after it
        mCloseImg.setTranslationZ(1f);
        addView(mCloseImg, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /** Refreshes the page when it is shown again. */
    public abstract void resetView();

    /** The page title: text, or the name of a string resource. */
    public abstract String getTitle();

    /** Whether the host shows a back button for this page. */
    public abstract boolean isNeedBack();
}
