package com.ld.sdk.account.ui.stackview;

import android.view.View;

/** One page of a stack of pages: the view it shows. */
public class BaseStackView {
    public View contentView;

    public BaseStackView(View contentView) {
        this.contentView = contentView;
    }
}
