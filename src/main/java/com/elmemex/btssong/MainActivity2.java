/*
 * Runs a song player screen that shows a list of bundled audio assets and, once a song is picked,
 * swaps the list for a lyrics page loaded into a WebView. A RecyclerView adapter built from the
 * player's playlist sends clicks back here. Those clicks start playback, show the player and
 * lyrics, and request an interstitial ad. Player callbacks then keep the lyrics in step with the
 * current track, and pause or completion bring the list back. The drawer and the options menu
 * share the same actions: about, disclaimer, rate, and restarting or closing the player.
 */
package com.elmemex.btssong;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.example.jean.jcplayer.general.JcStatus;
import com.example.jean.jcplayer.general.errors.OnInvalidPathListener;
import com.example.jean.jcplayer.model.JcAudio;
import com.example.jean.jcplayer.service.JcPlayerManagerListener;
import com.example.jean.jcplayer.view.JcPlayerView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * The activity is its own listener for invalid audio paths, player state changes and drawer item
 * selection.
 */
public class MainActivity2 extends AppCompatActivity implements OnInvalidPathListener,JcPlayerManagerListener, NavigationView.OnNavigationItemSelectedListener {
    protected JcPlayerView player;
    private RecyclerView recyclerView;
    protected AudioAdapter audioAdapter;
    private static final String TAG = MainActivity2.class.getSimpleName();
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    WebView weblirik;

    /**
     * Lyric page URLs, indexed by each JcAudio's getPosition(). The order matches the 26 assets
     * added in onCreate, so entry i pairs with the i-th song. For example, position 2 is "24.mp3"
     * and lirik[2] is "24.html". Adding, removing or reordering a song in one list needs the same
     * change in the other.
     */
    private String[] lirik = {
            "file:///android_asset/lirik/20.html",
            "file:///android_asset/lirik/21.html",
            "file:///android_asset/lirik/24.html",
            "file:///android_asset/lirik/25.html",
            "file:///android_asset/lirik/26.html",
            "file:///android_asset/lirik/9.html",
            "file:///android_asset/lirik/1.html",
            "file:///android_asset/lirik/2.html",
            "file:///android_asset/lirik/22.html",
            "file:///android_asset/lirik/3.html",
            "file:///android_asset/lirik/4.html",
            "file:///android_asset/lirik/5.html",
            "file:///android_asset/lirik/23.html",
            "file:///android_asset/lirik/6.html",
            "file:///android_asset/lirik/7.html",
            "file:///android_asset/lirik/8.html",
            "file:///android_asset/lirik/10.html",
            "file:///android_asset/lirik/17.html",
            "file:///android_asset/lirik/18.html",
            "file:///android_asset/lirik/11.html",
            "file:///android_asset/lirik/12.html",
            "file:///android_asset/lirik/13.html",
            "file:///android_asset/lirik/14.html",
            "file:///android_asset/lirik/15.html",
            "file:///android_asset/lirik/16.html",
            "file:///android_asset/lirik/19.html",
    };

    /**
     * Handles every drawer choice and then closes the drawer. Returning true marks the item as
     * handled.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_mp3) {
            // The player is stopped and released before leaving, so audio does not keep playing
            // once this screen is finished.
            player.pause();
            player.kill();
            startActivity(new Intent(this, MainActivity.class));
            finish();

        } else if (id == R.id.nav_mp3danlirik) {
            player.pause();
            player.kill();
            // Starts a fresh copy of this same screen and finishes the current one, which rebuilds
            // the playlist and view state from scratch.
            startActivity(new Intent(this, MainActivity2.class));
            finish();

        } else if (id == R.id.nav_close) {
            // Close releases the player without pausing first and finishes the activity without
            // starting another one.
            player.kill();
            finish();

        } else if (id == R.id.nav_rate) {
            String appName=this.getPackageName();

            // Builds a market: URI from the package name, so the store entry for this app opens.
            Uri marketUri = Uri.parse("market://details?id=" + appName);

            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            // NO_HISTORY keeps the store screen out of the back stack. NEW_DOCUMENT with
            // MULTIPLE_TASK opens it as a separate task.
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

            try {

                startActivity(marketIntent);
            } catch (ActivityNotFoundException e) {

                // If no app handles market: URIs, the same package id is opened as an http store
                // page instead.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));
            }


        } else if (id == R.id.nav_disclamer) {
            // Shows an Indonesian disclaimer with an "Email To" button that opens a mail composer
            // and an "Ok" button that only dismisses.
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage( "Aplikasi ini hanya di kembangkan untuk tujuan menghibur dengan lagu lagu bts terpopuler, hak cipta dari lagu yang ada di aplikasi ini resmi milik label rekaman dan bukan dari aplikasi ini. jika ada masukan atau laporan silakan menghubungi developer melalui email. Terimakasih")
                    .setTitle("Disclaimer")
                    .setPositiveButton("Email To", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // ACTION_SENDTO with a mailto: URI lets only mail apps answer. If none
                            // is installed, the exception is caught and nothing happens.
                            Intent in=new Intent(Intent.ACTION_SENDTO);
                            in.setData(Uri.parse("mailto:developer@mail.example"));
                            try {
                                startActivity(in);
                            } catch (ActivityNotFoundException e) {
                                // No e-mail app installed
                            }

                        }

                    })
                    .setNegativeButton("Ok",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();


                        }

                    });
            dialog.show();


        } else if (id == R.id.nav_about) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage("Aplikasi pemutar musik lagu bts terpopuler 2019 dengan tambahan bisa melihat lirik dari lagu yang di pilih , aplikasi ini bisa di jalankan tanpa koneksi internet atau offline")
                    .setTitle("About")
                    .setNegativeButton("Ok",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();


                        }

                    });
            dialog.show();
        }

        // Runs for every item, including unmatched ids, so the drawer always closes after a
        // selection.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks this screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Connects the toolbar's drawer button to the DrawerLayout. syncState sets the icon to the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        mAdView = findViewById(R.id.ad_view);
        weblirik=findViewById(R.id.weblirik);
        // JavaScript is enabled for the lyric pages, and a transparent background lets the layout
        // behind the WebView show through.
        weblirik.getSettings().setJavaScriptEnabled(true);
        weblirik.setBackgroundColor(Color.TRANSPARENT);


        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("")
                .build();
        mAdView.loadAd(adRequest);

        // Only the ad unit is set here. A load is requested later, each time a song is clicked.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.inter_ad_unit_id));
        recyclerView = findViewById(R.id.recyclerView);
        player = findViewById(R.id.jcplayer);
        // The player stays hidden until a song is chosen in the list.
        player.setVisibility(View.GONE);
        ArrayList<JcAudio> jcAudios = new ArrayList<>();
        jcAudios.add(JcAudio.createFromAssets("BTS - Boy With LUV","20.mp3"));
        jcAudios.add(JcAudio.createFromAssets("BTS - DNA","21.mp3"));
        jcAudios.add(JcAudio.createFromAssets("BTS - Idol", "24.mp3"));
        jcAudios.add(JcAudio.createFromAssets("BTS - Not Today", "25.mp3"));
        jcAudios.add(JcAudio.createFromAssets("BTS - ANPANMAN", "26.mp3"));
        jcAudios.add(JcAudio.createFromAssets("BTS – MIKROKOSMOS", "9.mp3"));
        jcAudios.add(JcAudio.createFromAssets("BTS - Dionysuss", "1.mp3"));
        jcAudios.add(JcAudio.createFromAssets("BTS - Fake Love", "2.mp3"));
        jcAudios.add(JcAudio.createFromAssets("BTS - Mic Drop", "22.mp3"));
        jcAudios.add(JcAudio.createFromAssets("BTS - Home", "3.mp3"));
        jcAudios.add(JcAudio.createFromAssets("BTS - Persona", "4.mp3"));
        jcAudios.add(JcAudio.createFromAssets("BTS - Jamais Vu", "5.mp3"));
        jcAudios.add(JcAudio.createFromAssets("BTS - Black Swan", "23.mp3"));
        jcAudios.add(JcAudio.createFromAssets("BTS - Make It Right", "6.mp3"));
        jcAudios.add(JcAudio.createFromAssets("BTS - You're So Beautiful", "7.mp3"));
        jcAudios.add(JcAudio.createFromAssets("BTS - Spring Day", "8.mp3"));
        jcAudios.add(JcAudio.createFromAssets("BTS - Butterfly ", "10.mp3"));
        jcAudios.add(JcAudio.createFromAssets("BTS - Best of Me", "17.mp3"));
        jcAudios.add(JcAudio.createFromAssets("BTS - I'm Fine", "18.mp3"));
        jcAudios.add(JcAudio.createFromAssets("BTS - Danger", "11.mp3"));
        jcAudios.add(JcAudio.createFromAssets("BTS - Dope", "12.mp3"));
        jcAudios.add(JcAudio.createFromAssets("BTS - I Need U", "13.mp3"));
        jcAudios.add(JcAudio.createFromAssets("BTS - Just One Day", "14.mp3"));
        jcAudios.add(JcAudio.createFromAssets("BTS - A Brand New Day", "15.mp3"));
        jcAudios.add(JcAudio.createFromAssets("BTS - Dream Glow", "16.mp3"));
        jcAudios.add(JcAudio.createFromAssets("BTS - We Don’t Talk Anymore", "19.mp3"));
        // Hands the 26 assets to the player together with this activity, which implements the
        // player's listener interface and receives its callbacks.
        player.initPlaylist(jcAudios, this);

        // Must run after initPlaylist, because the adapter is built from player.getMyPlaylist().
        adapterSetup();
    }



    /**
     * Requests a new interstitial with a plain request, unlike the request built in onItemClick.
     */
    public void createRequest() {

        AdRequest adRequest= new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Shows the interstitial only if a load has completed, so calling it early does nothing.
     */
    private void showInterstitial() {
        // Show the ad if it's ready.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }


    protected void adapterSetup() {
        // The adapter shares the player's playlist list, so removals through the player show up in
        // the adapter.
        audioAdapter = new AudioAdapter(player.getMyPlaylist());
        audioAdapter.setOnItemClickListener(new AudioItemClickListener());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // After the adapter is attached, change animations are turned off. removeItem switches
        // them on only around a removal.
        recyclerView.setAdapter(audioAdapter);

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * Back never leaves this screen. Like the drawer, it pauses and kills the player, then launches
     * a fresh MainActivity2 and finishes this one.
     */
    @Override
    public void onBackPressed() {
        player.pause();
        player.kill();
        startActivity(new Intent(this, MainActivity2.class));
        finish();
    }


    @Override
    public void onPause() {
        // Pausing the activity does nothing extra, so audio keeps playing while the screen is in
        // the background.
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The list is hidden and the player released when the activity is destroyed.
        recyclerView.setVisibility(View.GONE);
        player.kill();

    }

    @Override
    public void onPathError(JcAudio audio) {
        // Reports an audio asset whose path the player rejected by showing that path in a long
        // toast.
        Toast.makeText(this, audio.getPath() + " with problems", Toast.LENGTH_LONG).show();
    }

    /**
     * Receives row clicks and delete clicks from the adapter. Positions are adapter positions,
     * which index the player's playlist.
     */
    class AudioItemClickListener implements AudioAdapter.OnItemClickListener {
        @Override
        public void onItemClick(final int position) {
            // Playback starts first, then the list is hidden and the lyrics and player controls
            // are shown in its place.
            player.playAudio(player.getMyPlaylist().get(position));
            recyclerView.setVisibility(View.GONE);
            weblirik.setVisibility(View.VISIBLE);
            // Takes the lyric index from the audio's own position, not the clicked row, so that
            // the page matches the track.
            int idlirik = player.getMyPlaylist().get(position).getPosition();

            weblirik.loadUrl ( lirik[idlirik] );


            player.setVisibility(View.VISIBLE);

            // Each click builds a new request and loads an interstitial.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("C08814DA08415DC30AACF0FE1DE40FBF")
                    .build();
            mInterstitialAd.loadAd(adRequest);
            // The listener is attached right after the load is requested. Its onAdLoaded shows the
            // ad as soon as it arrives, so each song click can lead to a full-screen ad.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    showInterstitial();

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                }
            });

        }

        @Override
        public void onSongItemDeleteClicked(int position) {
            Toast.makeText(MainActivity2.this, "Delete song at position " + position, Toast.LENGTH_SHORT).show();
            // The toast is shown before the removal, using the position before it shifts.
            removeItem(position);
        }
    }

    /**
     * Removes the song from the player's playlist and tells the adapter which row went away.
     * Change animations are enabled just for this update so the removal animates, then disabled
     * again.
     */
    private void removeItem(int position) {
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        player.removeAudio(player.getMyPlaylist().get(position));
        audioAdapter.notifyItemRemoved(position);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }


    /**
     * Logs the track and timing, then hands the adapter a played fraction in 0..1. The fraction is
     * computed as 1 minus the remaining time over the duration.
     */
    private void updateProgress(final JcStatus jcStatus) {
        Log.d(TAG, "Song id = " + jcStatus.getJcAudio().getId() + ", song duration = " + jcStatus.getDuration() + "\n song position = " + jcStatus.getCurrentPosition());

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Worked example: duration 200000 and position 50000 give 1 - 150000/200000 =
                // 0.25. runOnUiThread posts the update to the UI thread, or runs it at once if
                // already there.
                audioAdapter.updateProgress(jcStatus.getJcAudio(), 1.0f - ((float) (jcStatus.getDuration() - jcStatus.getCurrentPosition()) / (float) jcStatus.getDuration()));
            }
        });
    }

    @Override
    public void onCompletedAudio() {
        // When a track ends, the list returns and the lyrics view is hidden, matching the paused
        // state.
        recyclerView.setVisibility(View.VISIBLE);
        weblirik.setVisibility(View.GONE);
    }

    @Override
    public void onContinueAudio(@NotNull JcStatus jcStatus) {
    }

    @Override
    public void onJcpError(@NotNull Throwable throwable) {

    }

    @Override
    public void onPaused(@NotNull JcStatus jcStatus) {
        // Pausing leaves the player visible but swaps the lyrics back for the song list.
        recyclerView.setVisibility(View.VISIBLE);
        weblirik.setVisibility(View.GONE);
    }

    @Override
    public void onPlaying(@NotNull JcStatus jcStatus) {
        // Reloads the lyrics for whatever track is now playing. This covers tracks started by the
        // player's own controls rather than by a list click.
        int idlirik = jcStatus.getJcAudio().getPosition();

        weblirik.loadUrl ( lirik[idlirik] );
    }

    @Override
    public void onPreparedAudio(@NotNull JcStatus jcStatus) {
        // Loads the lyrics as soon as a track is prepared, before playback reports onPlaying.
        int idlirik = jcStatus.getJcAudio().getPosition();

        weblirik.loadUrl ( lirik[idlirik] );
    }

    @Override
    public void onTimeChanged(JcStatus jcStatus) {
        // Each time update from the player is passed on to refresh the row's progress.
        updateProgress(jcStatus);
    }


    /**
     * When run on any thread, posts a check to the UI thread that shows a loaded interstitial or
     * otherwise requests a new one.
     */
    class AdRunnable implements Runnable {

        @Override
        public void run() {
            MainActivity2.this.runOnUiThread(new AdCheckRunnable());
        }


        class AdCheckRunnable implements Runnable {

            @Override
            public void run() {
                // The ad is either shown or requested on each run, never both.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    createRequest();
                }

            }

        }

    }



    /**
     * Ad listener that requests the next interstitial as soon as the current one is closed, so one
     * can be ready for the next show.
     */
    class InterstitialAdListener extends AdListener {

        @Override
        public void onAdClosed() {

            createRequest();
        }

        @Override
        public void onAdLoaded() {
        }


    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    /**
     * Event Handling for Individual menu item selected
     * Identify single menu item by it's id
     * */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Mirrors the drawer's about, disclaimer and rate actions with English text. Each handled
        // case returns true.
        switch (item.getItemId())
        {

            case R.id.menu_about:
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setMessage("The most popular BTS song music player application in addition to being able to see the lyrics of the selected song, this application can be run without an internet connection or offline")
                        .setTitle("About")
                        .setNegativeButton("Ok",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();


                            }

                        });
                dialog.show();

                return true;

            case R.id.menu_disclamer:
                AlertDialog.Builder dialog2 = new AlertDialog.Builder(this);
                dialog2.setMessage( "This application is only developed for the purpose of entertaining with the most popular BTS songs, the copyright of songs in this application officially belongs to the record label and not from this application. if there is input or report please contact the developer via email. Thank you")
                        .setTitle("Disclaimer")
                        .setPositiveButton("Email To", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent in=new Intent(Intent.ACTION_SENDTO);
                                in.setData(Uri.parse("mailto:developer@mail.example"));
                                try {
                                    startActivity(in);
                                } catch (ActivityNotFoundException e) {
                                    // No e-mail app installed
                                }

                            }

                        })
                        .setNegativeButton("Ok",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();


                            }

                        });
                dialog2.show();


                return true;

            // Same market-then-web fallback as the drawer's rate item.
            case R.id.menu_rate:
                String appName=this.getPackageName();

                Uri marketUri = Uri.parse("market://details?id=" + appName);

                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

                try {

                    startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {

                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));
                }
                return true;

            default:
                // Unknown ids go to the framework, which handles items such as the home button.
                return super.onOptionsItemSelected(item);


        }


    }



}
