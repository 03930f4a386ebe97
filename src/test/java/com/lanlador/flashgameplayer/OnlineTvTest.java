/*
 * Robolectric tests for the online TV path. MainActivity's menu opens OnlineTV, tapping a group
 * opens TVPlay with that group's channels, and tapping a channel plays it in MainActivity.mWebView
 * and records it in History. Channel sources are seeded in the onlinetv preferences as SRC1, a
 * JSON array of channel entries, and SRC2, text split into sections and entries by start and end
 * markers. tapGroup must run first in every test, because it sets the controllers that stopMain
 * and openTvPlay use.
 */
package com.lanlador.flashgameplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OnlineTvTest {

    private ActivityController<MainActivity> mainController;
    private MainActivity main;
    private ActivityController<OnlineTV> onlineTv;

    @After
    public void stopMain() {
        mainController.destroy(); // ends its splash thread and the player page's progress timer
    }

    /**
     * Both sources are stored through DesCrypto.encryptBasedDes, matching the way History is read
     * back with decryptBasedDes.
     */
    private void storeSources(String src1, String src2) {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        app.getSharedPreferences("onlinetv", Context.MODE_PRIVATE).edit()
                .putString("SRC1", DesCrypto.encryptBasedDes(src1))
                .putString("SRC2", DesCrypto.encryptBasedDes(src2)).commit();
    }

    /** Starts MainActivity, opens online TV from its menu and taps the group with this key. */
    private Preference tapGroup(String key) {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        // Menu item id 2 starts OnlineTV as a plain activity, not for a result.
        main.onOptionsItemSelected(new RoboMenuItem(2));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(OnlineTV.class.getName(), intent.getComponent().getClassName());
        onlineTv = Robolectric.buildActivity(OnlineTV.class, intent).setup();
        Preference pref = onlineTv.get().findPreference(key);
        // The click listener is called directly, the same way a tap on the preference would call
        // it.
        pref.getOnPreferenceClickListener().onPreferenceClick(pref);
        shadowOf(Looper.getMainLooper()).idle();
        return pref;
    }

    private TVPlay openTvPlay() {
        Intent intent = shadowOf(onlineTv.get()).getNextStartedActivity();
        assertEquals(TVPlay.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TVPlay.class, intent).setup().get();
    }

    private static String row(ListView list, int i) {
        return (String) ((Map<?, ?>) list.getAdapter().getItem(i)).get("fileName");
    }

    @Test
    public void tappedGroupListsItsChannelsAndATappedChannelPlaysAndIsRemembered() {
        // Only the last JSON entry belongs in the cctv list, since the first is marked bad and the
        // second has sec-type 303. SRC2's cctv section adds 新闻.
        storeSources("[{\"name\":\"坏台\",\"type\":3,\"sec-type\":302,\"playerCode\":\"bad.swf\",\"status\":\"bad\"},"
                + "{\"name\":\"北京\",\"type\":3,\"sec-type\":303,\"playerCode\":\"bj.swf\",\"status\":\"good\"},"
                + "{\"name\":\"CCTV-1\",\"type\":3,\"sec-type\":302,\"playerCode\":\"http://tv/ch5.swf\",\"status\":\"good\"}]",
                "beijingtvstartch0start北京二;<embed src='b.swf'></embed>;.onlinetvch0endbeijingtvend"
                + "cctvstartch0start新闻;<embed src='n.swf'></embed>;.onlinetvch0endcctvend");
        tapGroup("cctv");
        TVPlay tvPlay = openTvPlay();

        assertEquals("中央电视台", ((TextView) tvPlay.findViewById(R.id.tvname)).getText().toString());
        ListView list = tvPlay.findViewById(R.id.tvlist);
        // SRC2 entries come first, then the JSON channels, whose names gain the suffix (风云直播).
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("新闻", row(list, 0));
        assertEquals("CCTV-1(风云直播)", row(list, 1));

        // Choosing a channel stores recent1 as name;html;.onlinetv, with the html built around the
        // playerCode URL. It then loads that html as the page body and closes TVPlay.
        shadowOf(list).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();

        String recent1 = DesCrypto.decryptBasedDes(tvPlay.getSharedPreferences("History", Context.MODE_PRIVATE)
                .getString("recent1", ""));
        String[] fields = recent1.split(";");
        assertEquals("CCTV-1(风云直播)", fields[0]);
        assertTrue(fields[1], fields[1].contains("http://tv/ch5.swf"));
        assertEquals(".onlinetv", fields[2]);
        String page = shadowOf(MainActivity.mWebView).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<body>" + fields[1] + "</body>"));
        assertTrue(tvPlay.isFinishing());

        // OnlineTV stays open after the channel plays and finishes only once it is paused and
        // resumed.
        assertFalse(onlineTv.get().isFinishing());
        onlineTv.pause().resume();
        assertTrue(onlineTv.get().isFinishing());
    }

    @Test
    public void sectionEntriesAreRenumberedInAscendingOrderAcrossGapsDespiteBrokenJson() {
        // The JSON is broken and contributes nothing, yet the listing still works. ch12 comes
        // before ch0 in the text, but the rows follow the numbers, so 甲 comes before 乙.
        storeSources("[{\"name\":}]", "cctvstartch12start乙;<b>;.onlinetvch12endch0start甲;<a>;.onlinetvch0endcctvend");
        tapGroup("cctv");
        ListView list = openTvPlay().findViewById(R.id.tvlist);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("甲", row(list, 0));
        assertEquals("乙", row(list, 1));
    }

    @Test
    public void groupWithNoSourcesListsNothing() {
        // With no sources stored, the group title is still set and the list is empty.
        tapGroup("cctv");
        TVPlay tvPlay = openTvPlay();
        assertEquals("中央电视台", ((TextView) tvPlay.findViewById(R.id.tvname)).getText().toString());
        assertEquals(0, ((ListView) tvPlay.findViewById(R.id.tvlist)).getAdapter().getCount());
    }

    @Test
    public void rightsScreenOpensItsDialog() {
        // The rights key opens a dialog instead of starting TVPlay, and the dialog's neutral
        // button closes it.
        tapGroup("rights");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.rights), shadowOf(dialog).getTitle().toString());
        assertNull(shadowOf(onlineTv.get()).getNextStartedActivity());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
