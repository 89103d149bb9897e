/*
 * Dismisses the given share dialog whenever the view it is attached to is clicked.
 */
package app.ringtone.dialog;

import android.view.View;

final class DismissClickListener2 implements View.OnClickListener {
	final ShareDialog owner;

	DismissClickListener2(ShareDialog shareDialog) {
		owner = shareDialog;
	}

	@Override
	public final void onClick(View view) {
		owner.dismiss();
	}
}
