/*
 * Click handler for the bottom-right close button. It empties the activity's overlay layout and
 * then shows an alert with the support message. The alert's downloads button is handled by
 * OffersClickListener and its cancel button by DialogCloseListener.
 */
package com.lanlador.flashgameplayer;

import android.app.AlertDialog;
import android.view.View;

final class SupportClickListener implements View.OnClickListener {

    SupportClickListener(AddCloseButtonRunnable owner) {
        this.owner = owner;
    }

    @Override
	public final void onClick(View view) {
        // Removing every overlay view, the button included, before the alert shows means the same
        // button cannot be tapped again to open a second alert.
        owner.activity.overlayLayout.removeAllViews();
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
        builder.setTitle(R.string.prompt)
               .setMessage(R.string.support)
               .setPositiveButton(R.string.downloads,
                    new OffersClickListener(this))
               .setNegativeButton(R.string.cancel,
                    new DialogCloseListener(this))
               .create().show();
    }

    private AddCloseButtonRunnable owner;
}
