/*
 * Robolectric tests for the sura list and player screen, the sura text screen and the new-apps
 * screen. Before each test, recording durations are fixed at 90 s, a fresh MainActivity is built,
 * and the main looper is drained. Helpers click and advance the clock, read an image's source
 * resource or a label's text, and pick a toolbar item, returning the activity started by it. Tests
 * read the activity's package-visible fields mPlayer, k, myid, iPlay, i_ads and mInterstitialAd
 * directly, so renaming them or hiding them breaks the tests. The clock moves only through idle,
 * so periodic updates happen at known times.
 */
package talvetix.g.maida_suralar2020;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void start() {
        // Must run before the activity is built, so every recording it loads reports 90 000 ms.
        // That gives the "01:30" end clock and the 91 s waits below.
        StartApp.setMediaInfo();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs the tasks already due without moving the clock forward.
        idle(0);
    }

    void idle(long ms) {
        // Moves the paused main-looper clock forward by ms and runs every task that falls due in
        // that span.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        // The 100 ms lets work the click posts for later, such as the icon swaps checked below,
        // run before the asserts.
        idle(100);
    }

    int icon(int id) {
        // Yields the drawable resource the image was created from, so icons are compared by
        // resource id rather than by pixels.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    Intent menu(int id) {
        Toolbar bar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        // Asserts the handler claims the item. The returned intent is null when the item starts no
        // activity, which the info test relies on.
        assertTrue(activity.onOptionsItemSelected(bar.getMenu().findItem(id)));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startShowsMenuRowsAndPlayerBar() {
        assertTrue(activity.getSupportActionBar().isShowing());
        Toolbar bar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        // Four items, each opened by one of the menu tests below: info, rate, other apps and new
        // apps.
        assertEquals(4, bar.getMenu().size());
        View row = ((ListView) activity.findViewById(R.id.list)).getChildAt(1);
        TextView arabic = row.findViewById(R.id.TXT_arab);
        assertEquals("الفيل", arabic.getText().toString());
        assertTrue(arabic.isShown());
        for (int id : new int[] {R.id.img_prew, R.id.pause_play, R.id.img_next, R.id.img_repeat, R.id.seekbar,
                R.id.text_vakt, R.id.text_vakt0, R.id.adView}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        // 90 000 ms is 1 min 30 s, shown as "01:30"; the position clock starts at "00:00".
        assertEquals("01:30", text(R.id.text_vakt));
        assertEquals("00:00", text(R.id.text_vakt0));
    }

    @Test
    public void playAndPauseSwapTheIconOnTheNextTick() {
        click(R.id.pause_play);
        assertTrue(activity.mPlayer[0].isPlaying());
        assertEquals(R.drawable.ic_pause_circle, icon(R.id.pause_play));
        click(R.id.pause_play);
        assertFalse(activity.mPlayer[0].isPlaying());
        assertEquals(R.drawable.ic_play_circle, icon(R.id.pause_play));
    }

    @Test
    public void previousAndNextWrapAtBothEnds() {
        ListView list = activity.findViewById(R.id.list);
        click(R.id.img_prew);
        // From the first row (k 0), previous wraps to k 10, the last of rows 0 to 10. It loads
        // sura114, starts playing and scrolls the list so row 10 is visible.
        assertEquals(10, activity.k);
        assertEquals(R.raw.sura114, activity.myid);
        assertTrue(activity.mPlayer[0].isPlaying());
        assertEquals(10, list.getLastVisiblePosition());
        click(R.id.img_next);
        // From k 10, next wraps back to 0 and scrolls to the top.
        assertEquals(0, activity.k);
        assertEquals(R.raw.sura001, activity.myid);
        assertEquals(0, list.getFirstVisiblePosition());
    }

    @Test
    public void endOfRecordingStartsTheNextAndTheLastLoadsTheFirst() {
        click(R.id.pause_play);
        // 91 000 ms is just past the 90 s recording, so its end fires. k moves from 0 to 1 and
        // playback goes on.
        idle(91_000);
        assertEquals(1, activity.k);
        assertTrue(activity.mPlayer[0].isPlaying());
        // Two presses of previous from k 1 go 1, 0, then wrap to 10.
        click(R.id.img_prew);
        click(R.id.img_prew);
        assertEquals(10, activity.k);
        // Ending the last recording loads the first one again but leaves it stopped, with the play
        // icon back.
        idle(91_000);
        assertEquals(0, activity.k);
        assertEquals(R.raw.sura001, activity.myid);
        assertFalse(activity.mPlayer[0].isPlaying());
        assertEquals(R.drawable.ic_play_circle, icon(R.id.pause_play));
    }

    @Test
    public void repeatSwapsTheIconAndLoopsTheRecording() {
        click(R.id.img_repeat);
        assertEquals(R.drawable.ic_repeat1, icon(R.id.img_repeat));
        // With looping on, reaching the end restarts the same recording, so k stays 0 and playback
        // goes on.
        assertTrue(activity.mPlayer[0].isLooping());
        click(R.id.pause_play);
        idle(91_000);
        assertEquals(0, activity.k);
        assertTrue(activity.mPlayer[0].isPlaying());
        click(R.id.img_repeat);
        assertEquals(R.drawable.ic_repeat0, icon(R.id.img_repeat));
        assertFalse(activity.mPlayer[0].isLooping());
    }

    @Test
    public void draggingTheSeekBarSeeksAndTheClocksFollow() {
        SeekBar seekbar = activity.findViewById(R.id.seekbar);
        long now = SystemClock.uptimeMillis();
        float y = seekbar.getHeight() / 2f;
        // A press and release at half the bar's width. With a 90 s recording this lands near 45 s.
        // The window from 30 to 60 s allows for the bar's padding.
        seekbar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, seekbar.getWidth() / 2f, y, 0));
        seekbar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, seekbar.getWidth() / 2f, y, 0));
        idle(0);
        int position = activity.mPlayer[0].getCurrentPosition();
        assertTrue(position > 30_000 && position < 60_000);
        click(R.id.pause_play);
        // After one second of playback, the bar's progress must track the player within 100 ms.
        idle(1_000);
        position = activity.mPlayer[0].getCurrentPosition();
        assertEquals(position, seekbar.getProgress(), 100);
        // Expected clock is minutes from position / 60 000 and seconds from position / 1000 % 60.
        // For example, 46 500 ms gives "00:46".
        assertEquals(String.format("%02d:%02d", position / 60_000, position / 1000 % 60), text(R.id.text_vakt0));
    }

    @Test
    public void tappingARowPausesPlaybackAndOpensItsTextAfterTheAd() {
        click(R.id.pause_play);
        ListView list = activity.findViewById(R.id.list);
        // Child 2 is the third shown row, so the text screen gets the 1-based extra "3".
        // InterstitialAd.show reports the close at once, so the start is already recorded.
        list.getChildAt(2).findViewById(R.id.LL_asosi).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityTextSura.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("IndexList"));
        assertFalse(activity.mPlayer[0].isPlaying());
        assertEquals(0, activity.iPlay);
    }

    @Test
    public void textScreenShowsTheSurasNameAndText() {
        // "11" becomes index 10 on the text screen, the last sura. Its two names are joined with "
        // | ".
        Intent intent = new Intent(activity, ActivityTextSura.class).putExtra("IndexList", "11");
        ActivityTextSura screen = Robolectric.buildActivity(ActivityTextSura.class, intent).setup().get();
        assertEquals("Ан-Нас | الناس", ((TextView) screen.findViewById(R.id.txtNomiSura)).getText().toString());
        assertEquals(new ClassTextSuraho().MatniSuraho[10],
                ((TextView) screen.findViewById(R.id.txtMatnSura)).getText().toString());
    }

    @Test
    public void everySuraHasAnEntryInEachArrayAndOneLinePerVerse() {
        ClassTextSuraho suras = new ClassTextSuraho();
        for (int length : new int[] {suras.NomiSuraho.length, suras.NomiSurahoArabbbbbi.length,
                suras.NomerSuri.length, suras.oyatho.length, suras.MatniSuraho.length}) {
            assertEquals(suras.audio_hoji.length, length);
        }
        for (int i = 0; i < suras.oyatho.length; i++) {
            // split drops trailing empty strings, so a text ending in a newline still counts one
            // line per verse.
            assertEquals(suras.oyatho[i], suras.MatniSuraho[i].split("\n").length);
        }
    }

    @Test
    public void infoShowsTheAppsNameAndVersion() {
        // Info starts no activity and opens a dialog instead, so the returned intent is null.
        assertEquals(null, menu(R.id.action_info));
        ShadowAlertDialog dialog = shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Короткие суры", dialog.getTitle().toString());
        assertEquals("Версия 1.0", dialog.getMessage().toString());
    }

    @Test
    public void rateOpensTheAppsStorePage() {
        Intent intent = menu(R.id.action_baho);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=talvetix.g.maida_suralar2020",
                intent.getDataString());
    }

    @Test
    public void otherAppsOpensTheMakersStorePage() {
        Intent intent = menu(R.id.action_dig_bar);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().startsWith("https://play.google.com/store/apps/dev?id="));
    }

    @Test
    public void newAppsOpensItsScreenAfterTheAd() {
        Intent intent = menu(R.id.action_barnomai_nav);
        assertEquals(Main__ActNov_ActivityRealTime.class.getName(), intent.getComponent().getClassName());
        // Opening new apps also leaves the activity's i_ads field at 2.
        assertEquals(2, activity.i_ads);
    }

    @Test
    public void newAppsScreenShowsTheDatabasesAppsAndOpensTheTappedLink() {
        // Registers Picasso's provider, which Picasso's default instance needs for its context,
        // before any row is bound.
        Robolectric.setupContentProvider(PicassoProvider.class);
        DatabaseReference apps = FirebaseDatabase.getInstance().getReference("apps");
        // FirebaseDatabase.getInstance is one shared tree, so the node is emptied first to keep
        // earlier writes out of this test.
        apps.setValue(null);
        // Children are stored sorted by key, so a, b and c become rows 0, 1 and 2 in that order.
        apps.child("a").setValue(Map.of("title", "One", "urlApp", "https://example.org/one", "image", "file:///none.png"));
        apps.child("b").setValue(Map.of("title", "Two", "urlApp", "https://example.org/two", "image", "file:///none.png"));
        Main__ActNov_ActivityRealTime screen = Robolectric.buildActivity(Main__ActNov_ActivityRealTime.class).setup().get();
        // Written after the screen is up, so this checks that a live change adds a third row.
        // idle(0) then lets the RecyclerView lay it out.
        apps.child("c").setValue(Map.of("title", "Three", "urlApp", "https://example.org/three", "image", "file:///none.png"));
        idle(0);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertEquals(3, list.getChildCount());
        View row = list.getChildAt(2);
        assertEquals("Three", ((TextView) row.findViewById(R.id.rTitleTv)).getText().toString());
        assertEquals("https://example.org/three", ((TextView) row.findViewById(R.id.rTitleUrlApp)).getText().toString());
        list.getChildAt(1).performClick();
        assertEquals("https://example.org/two", shadowOf(screen).getNextStartedActivity().getDataString());
        // performLongClick returns true only if the long press was handled; the tap and the long
        // press open the links of rows 1 and 0.
        assertTrue(list.getChildAt(0).performLongClick());
        assertEquals("https://example.org/one", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void adsAreRequestedAtStartAndAfterEachClose() {
        // The banner only gets a background when an ad is requested, so a non-null one shows the
        // request at start.
        assertNotNull(activity.findViewById(R.id.adView).getBackground());
        assertTrue(activity.mInterstitialAd.isLoaded());
        // show uses up the loaded ad and reports its close at once. It is loaded again afterwards
        // only if the close handler requests a new ad.
        activity.mInterstitialAd.show();
        assertTrue(activity.mInterstitialAd.isLoaded());
    }

    @Test
    public void backTwiceWithinTwoSecondsStopsAndCloses() {
        activity.onBackPressed();
        assertEquals("Для выхода нажмите еще раз.", ShadowToast.getTextOfLatestToast());
        // 2.1 s passes the two-second window, so the next press counts as a first press again and
        // does not finish the activity.
        idle(2_100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // A press within two seconds of the previous one finishes the activity and stops the
        // player.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(activity.mPlayer[0]).getState());
        controller.destroy();
        // After destroy and two more seconds, the player is released (END).
        // getNextScheduledTaskTime being zero means no task is left queued on the main looper.
        idle(2_000);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mPlayer[0]).getState());
        assertEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
    }
}
