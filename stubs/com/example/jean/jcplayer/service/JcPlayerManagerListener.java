// Stand-in for the music player library's playback callbacks.
package com.example.jean.jcplayer.service;

import com.example.jean.jcplayer.general.JcStatus;

/**
 * Lacks the library's onStopped callback.
 */
public interface JcPlayerManagerListener {
    void onCompletedAudio();

    void onContinueAudio(JcStatus status);

    void onJcpError(Throwable throwable);

    void onPaused(JcStatus status);

    void onPlaying(JcStatus status);

    void onPreparedAudio(JcStatus status);

    void onTimeChanged(JcStatus status);
}
