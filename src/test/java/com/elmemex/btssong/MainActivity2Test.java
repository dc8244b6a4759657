/*
 * Drives MainActivity2 under Robolectric, advancing the main looper's simulated clock by hand
 * after each action so that posted work, player callbacks and once-a-second progress ticks run
 * before the next check. Every media source is given a fixed length, so playback proceeds without
 * decoding real audio. Helpers find list rows, click player buttons by their label, pick drawer
 * and toolbar menu items, and read the last loaded lyric page, the latest dialog or the next
 * started intent. The tests cover the song list, lyrics, row progress, open errors, navigation,
 * rating, the info dialogs and stopping ticks on leaving.
 */
package com.elmemex.btssong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.jean.jcplayer.model.JcAudio;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test {
    private static final String LIRIK = "file:///android_asset/lirik/";
    private MainActivity2 activity;

    @Before
    public void setUp() {
        // Any data source reports 20000 ms of audio and 0 ms of preparation, so prepareAsync
        // completes on the next idle and a 2-second wait stays well inside a song.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(20000, 0));
        activity = Robolectric.setupActivity(MainActivity2.class);
        // Runs the work posted while the activity was created, such as laying out the list, before
        // any test looks at rows.
        idle(100);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private View row(int position) {
        idle(100);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the idle
        // above lets a pending change or removal reach the screen first.
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    private void tap(int position) {
        row(position).performClick();
        idle(100);
    }

    private void click(String text) {
        ArrayList<View> found = new ArrayList<>();
        // Searches only inside the player view, so Pause or Play means the player's own play/pause
        // button as it is labelled at that moment; the first match is clicked.
        activity.player.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle(100);
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private String lyricUrl() {
        return shadowOf((WebView) activity.findViewById(R.id.weblirik)).getLastLoadedUrl();
    }

    private void select(int id) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        idle(100);
    }

    private void choose(int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle(100);
    }

    private static AlertDialog dialog(String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith(message));
        return dialog;
    }

    private String nextStarted() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // An explicit intent yields its activity class and an implicit one its data URI, so one
        // string comparison serves screens, store links and mailto.
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getData().toString();
    }

    @Test
    public void listsSongsInPlaylistOrderWithPlayerHidden() {
        assertEquals(26, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("BTS - Boy With LUV", ((TextView) row(0).findViewById(R.id.audio_title)).getText());
        assertEquals("BTS - Idol", ((TextView) row(2).findViewById(R.id.audio_title)).getText());
        assertEquals(View.GONE, visibility(R.id.jcplayer));
    }

    @Test
    public void tappedSongPlaysWithItsLyricsWhichFollowSkipsUntilPaused() {
        tap(2);
        // Row 2's song loads lirik/24.html and Next moves on to 25.html, so the page follows the
        // playing song rather than the row tapped.
        assertEquals(LIRIK + "24.html", lyricUrl());
        assertEquals(View.VISIBLE, visibility(R.id.jcplayer));
        assertEquals(View.VISIBLE, visibility(R.id.weblirik));
        assertEquals(View.GONE, visibility(R.id.recyclerView));

        click("Next");
        assertEquals(LIRIK + "25.html", lyricUrl());

        click("Pause");
        assertEquals(View.VISIBLE, visibility(R.id.recyclerView));
        assertEquals(View.GONE, visibility(R.id.weblirik));
    }

    @Test
    public void playingSongsRowShowsGrowingProgress() {
        tap(0);
        // The value read while paused must be above 0 after two seconds of play and must grow over
        // two more, which shows that ticks resume after Play.
        idle(2000);
        click("Pause");
        int paused = ((ProgressBar) row(0).findViewById(R.id.audio_progress)).getProgress();
        click("Play");
        idle(2000);
        assertTrue(paused > 0);
        assertTrue(((ProgressBar) row(0).findViewById(R.id.audio_progress)).getProgress() > paused);
    }

    @Test
    public void deleteRemovesRowAndLyricsStillFollowEachSong() {
        row(0).findViewById(R.id.audio_delete).performClick();
        assertEquals("Delete song at position 0", ShadowToast.getTextOfLatestToast());
        assertEquals(25, activity.player.getMyPlaylist().size());
        assertEquals("BTS - DNA", ((TextView) row(0).findViewById(R.id.audio_title)).getText());

        // With row 0 gone, row 1 holds the song that was row 2 and still gets 24.html, so lyrics
        // follow the song and not its shifted position.
        tap(1);
        assertEquals(LIRIK + "24.html", lyricUrl());
    }

    @Test
    public void songThatCannotBeOpenedIsReported() {
        // Replaces the first song in place with an asset that does not exist, so opening it fails
        // and a toast names its path.
        activity.player.getMyPlaylist().set(0, JcAudio.createFromAssets("Missing", "missing.mp3"));
        tap(0);
        assertEquals("missing.mp3 with problems", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerOpensScreensAndClosesAfterAnItem() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        settle(drawer);
        select(R.id.nav_mp3);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted());

        // Robolectric only records the started intent, so the next screen is built here by hand.
        activity = Robolectric.setupActivity(MainActivity.class);
        tap(0);
        assertEquals(View.VISIBLE, visibility(R.id.jcplayer));
        assertEquals(View.VISIBLE, visibility(R.id.recyclerView));
        assertEquals(View.GONE, visibility(R.id.weblirik));
        // MainActivity loads no lyric page at all, so the web view has no URL.
        assertNull(lyricUrl());
        select(R.id.nav_mp3danlirik);
        assertEquals(MainActivity2.class.getName(), nextStarted());

        activity = Robolectric.setupActivity(MainActivity2.class);
        select(R.id.nav_close);
        assertTrue(activity.isFinishing());
    }

    private static void settle(DrawerLayout drawer) {
        // Sixty frames of 16 ms, about one second; each computeScroll lets the drawer take its
        // next animation step, so it ends fully open or fully closed.
        for (int i = 0; i < 60; i++) {
            idle(16);
            drawer.computeScroll();
        }
    }

    @Test
    public void rateOpensStoreOrElseWebPage() {
        select(R.id.nav_rate);
        assertEquals("market://details?id=com.elmemex.btssong", nextStarted());

        String web = "http://play.google.com/store/apps/details?id=com.elmemex.btssong";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // A browser is registered only for the web URL and checking is turned on, so the market
        // intent from the menu now finds no activity and the web page must be started instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        choose(R.id.menu_rate);
        assertEquals(web, nextStarted());
    }

    @Test
    public void disclaimerShowsTextAndEmailsDeveloper() {
        select(R.id.nav_disclamer);
        dialog("Aplikasi ini hanya").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals("mailto:developer@mail.example", nextStarted());

        choose(R.id.menu_disclamer);
        dialog("This application is only developed");
    }

    @Test
    public void aboutShowsText() {
        select(R.id.nav_about);
        dialog("Aplikasi pemutar musik");
        choose(R.id.menu_about);
        dialog("The most popular BTS song");
    }

    @Test
    public void backStopsTheSongAndStartsAFreshPlayerScreen() {
        tap(0);
        activity.onBackPressed();
        assertEquals(MainActivity2.class.getName(), nextStarted());
        assertTrue(activity.isFinishing());
        assertNoMoreTicks();

        ActivityController<MainActivity2> controller = Robolectric.buildActivity(MainActivity2.class).setup();
        activity = controller.get();
        tap(0);
        controller.pause().stop().destroy();
        assertNoMoreTicks();
    }

    private static void assertNoMoreTicks() {
        // Log lines under the MainActivity2 tag are counted as ticks; none may be added during
        // three more seconds once the screen is left.
        int ticks = ShadowLog.getLogsForTag("MainActivity2").size();
        idle(3000);
        assertEquals(ticks, ShadowLog.getLogsForTag("MainActivity2").size());
    }
}
