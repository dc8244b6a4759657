package com.elmemex.btssong;

import android.view.View;

import com.example.jean.jcplayer.general.JcStatus;

import org.jetbrains.annotations.NotNull;

/**
 * The drawer's "MP3" screen: the same player as MainActivity2 without the lyrics. A tapped song
 * plays while the list stays in view.
 */
public class MainActivity extends MainActivity2 {

    @Override
    protected void adapterSetup() {
        super.adapterSetup();
        audioAdapter.setOnItemClickListener(new AudioItemClickListener() {
            @Override
            public void onItemClick(int position) {
                player.playAudio(player.getMyPlaylist().get(position));
                player.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onPlaying(@NotNull JcStatus jcStatus) {
    }

    @Override
    public void onPreparedAudio(@NotNull JcStatus jcStatus) {
    }
}
