// Stand-in for the music player library's audio: a song bundled in the app's assets.
package com.example.jean.jcplayer.model;

public class JcAudio {
    private final String title;
    private final String path;
    private long id;
    private int position;

    private JcAudio(String title, String path) {
        this.title = title;
        this.path = path;
    }

    /**
     * Unlike the library's JcAudio, this stub keeps no origin with the path.
     */
    public static JcAudio createFromAssets(String title, String path) {
        return new JcAudio(title, path);
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
