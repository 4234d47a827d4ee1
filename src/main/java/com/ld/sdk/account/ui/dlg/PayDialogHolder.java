package com.ld.sdk.account.ui.dlg;

/**
 * Gives the web pay page's clients their PayDialog.
 */
class PayDialogHolder {
    final PayDialog payDialog;

    PayDialogHolder(PayDialog payDialog) {
        this.payDialog = payDialog;
    }
}
