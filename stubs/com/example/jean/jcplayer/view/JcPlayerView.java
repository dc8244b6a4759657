// Stand-in for the music player library's player view: it plays the playlist's assets with
// MediaPlayer and shows the current title with previous, play/pause and next buttons.
package com.example.jean.jcplayer.view;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jean.jcplayer.general.JcStatus;
import com.example.jean.jcplayer.general.errors.OnInvalidPathListener;
import com.example.jean.jcplayer.model.JcAudio;
import com.example.jean.jcplayer.service.JcPlayerManagerListener;

import java.io.IOException;
import java.util.List;

public class JcPlayerView extends LinearLayout implements View.OnClickListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private final TextView title;
    private final Button previous;
    private final Button playPause;
    private List<JcAudio> playlist;
    private JcPlayerManagerListener listener;
    private MediaPlayer mediaPlayer;
    private JcAudio current;

    /** Reports the playback time about once a second while the audio plays. */
    private final Runnable timeChanged = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                listener.onTimeChanged(status());
                postDelayed(this, 1000);
            }
        }
    };

    /**
     * Title and buttons are built in code here, whereas the library's view inflates its own layout
     * with a seek bar and elapsed and total times.
     */
    public JcPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        title = new TextView(context);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        previous = button("Previous");
        playPause = button("Play");
        button("Next");
    }

    private Button button(String text) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(this);
        addView(button);
        return button;
    }

    public void initPlaylist(List<JcAudio> playlist, JcPlayerManagerListener listener) {
        this.playlist = playlist;
        this.listener = listener;
        for (int i = 0; i < playlist.size(); i++) {
            playlist.get(i).setId(i + 1);
            playlist.get(i).setPosition(i);
        }
    }

    public List<JcAudio> getMyPlaylist() {
        return playlist;
    }

    public void playAudio(JcAudio jcAudio) {
        kill();
        current = jcAudio;
        title.setText(jcAudio.getTitle());
        mediaPlayer = new MediaPlayer();
        try {
            // Every audio is opened as an asset here, while the library also plays raw resources,
            // file paths and URLs.
            AssetFileDescriptor fd = getContext().getAssets().openFd(jcAudio.getPath());
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
        } catch (IOException | RuntimeException e) {
            kill();
            if (listener instanceof OnInvalidPathListener) {
                ((OnInvalidPathListener) listener).onPathError(jcAudio);
            }
            return;
        }
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.prepareAsync();
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playPause.setText("Play");
            listener.onPaused(status());
        }
    }

    public void kill() {
        removeCallbacks(timeChanged);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void removeAudio(JcAudio jcAudio) {
        playlist.remove(jcAudio);
    }

    private JcStatus status() {
        return new JcStatus(current, mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition());
    }

    private void start() {
        mediaPlayer.start();
        playPause.setText("Pause");
        removeCallbacks(timeChanged);
        post(timeChanged);
    }

    @Override
    public void onClick(View view) {
        if (view == playPause) {
            if (mediaPlayer == null) {
                return;
            }
            if (mediaPlayer.isPlaying()) {
                pause();
            } else {
                start();
                listener.onContinueAudio(status());
            }
        } else {
            // Previous or next: the neighbouring song of the playlist, if there is one.
            int index = playlist.indexOf(current) + (view == previous ? -1 : 1);
            if (index >= 0 && index < playlist.size()) {
                playAudio(playlist.get(index));
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        listener.onPreparedAudio(status());
        start();
        listener.onPlaying(status());
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playPause.setText("Play");
        listener.onCompletedAudio();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        kill();
        listener.onJcpError(new IllegalStateException("MediaPlayer error " + what + ", " + extra));
        return true;
    }
}
