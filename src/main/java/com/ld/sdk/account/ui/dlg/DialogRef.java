/*
 * Holds a single fixed reference to a PayDialog.
 */
package com.ld.sdk.account.ui.dlg;

public class DialogRef {
	final PayDialog dialog;

	public DialogRef(PayDialog dialog) {
		this.dialog = dialog;
	}

}
