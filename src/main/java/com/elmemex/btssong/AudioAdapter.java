/*
 * Binds each audio of the given list to a row showing its title and a progress bar, and passes
 * taps on a row or on its delete button to one listener as adapter positions. Progress is kept per
 * audio object rather than per position, so a value stays with the right song after rows are
 * recycled or shift up after a removal. Each bind reads that value back and scales it to the bar.
 */
package com.elmemex.btssong;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.jean.jcplayer.model.JcAudio;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the player's own playlist, so removals made through the player show after
 * notifyItemRemoved.
 */
public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.AudioViewHolder> {
    /**
     * Kept by reference, so size and order match the list the caller changes.
     */
    private final List<JcAudio> jcAudioList;
    private final Map<JcAudio, Float> progressMap = new HashMap<>();
    private OnItemClickListener listener;

    public AudioAdapter(List<JcAudio> jcAudioList) {
        this.jcAudioList = jcAudioList;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onSongItemDeleteClicked(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public AudioViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AudioViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AudioViewHolder holder, int position) {
        JcAudio jcAudio = jcAudioList.get(position);
        Float progress = progressMap.get(jcAudio);
        holder.title.setText(jcAudio.getTitle());
        // An audio that was never updated has no entry and shows 0; a fraction of 0.25 on a bar
        // whose max is 100 gives 25.
        holder.progressBar.setProgress(progress == null ? 0 : (int) (progress * holder.progressBar.getMax()));
    }

    @Override
    public int getItemCount() {
        return jcAudioList.size();
    }

    /**
     * Shows the fraction (0 to 1) on the row of that audio and redraws that row only.
     */
    public void updateProgress(JcAudio jcAudio, float progress) {
        int position = jcAudioList.indexOf(jcAudio);
        // Stored even when the audio is not in the list, where indexOf gives -1; only the redraw
        // is skipped then.
        progressMap.put(jcAudio, progress);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    class AudioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView title;
        private final ProgressBar progressBar;
        private final Button delete;

        AudioViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.audio_title);
            progressBar = itemView.findViewById(R.id.audio_progress);
            delete = itemView.findViewById(R.id.audio_delete);
            itemView.setOnClickListener(this);
            delete.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION comes while a row's position is not yet known, for example during a
            // removal, so such taps are ignored.
            int position = getAdapterPosition();
            if (listener == null || position == RecyclerView.NO_POSITION) {
                return;
            }
            if (view == delete) {
                listener.onSongItemDeleteClicked(position);
            } else {
                listener.onItemClick(position);
            }
        }
    }
}
