/*
 * Item click handler for FileBrowser's list. A readable folder becomes currentDir and its entries
 * are listed. A file, or a folder that cannot be read, is returned as a file Uri with RESULT_OK,
 * and MainActivity.onActivityResult passes it to openFile under request code 1.
 */
package com.lanlador.flashgameplayer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/**
 * A readable folder opens in place; anything else goes back to MainActivity as the result.
 */
final class FileItemClickListener implements AdapterView.OnItemClickListener {

    private FileBrowser browser;

    FileItemClickListener(FileBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // showFiles sorts currentFiles in place, so the position indexes it directly.
        File file = browser.currentFiles[position];
        if (file.isDirectory() && file.canRead()) {
            browser.currentDir = file;
            browser.currentFiles = file.listFiles();
            browser.showFiles(browser.currentFiles);
        } else {
            // The chosen item travels as a file Uri in the Intent's data, which onActivityResult
            // reads.
            browser.setResult(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            browser.finish();
        }
    }
}
