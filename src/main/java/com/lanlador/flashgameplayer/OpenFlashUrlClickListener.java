/*
 * Dialog button handler that reads the flashurl string resource and opens it with an ACTION_VIEW
 * intent, so whichever installed app handles that URI shows it.
 */
package com.lanlador.flashgameplayer;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenFlashUrlClickListener implements DialogInterface.OnClickListener {

    OpenFlashUrlClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse(activity.getResources().getString(
                R.string.flashurl));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // If no installed app handles the URI, startActivity throws ActivityNotFoundException,
        // which passes out of onClick.
        activity.startActivity(intent);
    }

    private MainActivity activity;
}
