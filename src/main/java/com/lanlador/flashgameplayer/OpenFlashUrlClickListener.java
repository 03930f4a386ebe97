package com.lanlador.flashgameplayer;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenFlashUrlClickListener implements android.content.DialogInterface.OnClickListener {

    OpenFlashUrlClickListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
	public final void onClick(DialogInterface dialoginterface, int i) {
        // The target comes from the flashurl resource. It opens in any app that handles
        // ACTION_VIEW, and startActivity throws if no app does.
        Uri uri = Uri.parse(activity.getResources().getString(
                R.string.flashurl));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }

    private MainActivity activity;
}
