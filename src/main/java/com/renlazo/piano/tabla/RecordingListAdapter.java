/*
 * Builds a list of saved takes from the TablaRecordings folder and draws one row per take, with
 * its name and play, stop and delete buttons. The file list is read once, when the adapter is
 * made, so a new take shows only in a new adapter or through ArrayAdapter's own add and remove.
 * The adapter remembers which row is playing and shows pause on that row; resetButtons clears that
 * mark and redraws every row. A subclass supplies what play, pause, stop and delete do.
 */
package com.renlazo.piano.tabla;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlazo.piano.Drawables;
import com.renlazo.piano.Ids;
import com.renlazo.piano.views.TimeView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Lists the saved takes by name; the screen decides what play, pause, stop and delete do.
public abstract class RecordingListAdapter extends ArrayAdapter<File> {
    private final int layout;
    /**
     * Position of the row shown as playing, or -1 when none. It is a list position, so removing a
     * row above it shifts which take it names.
     */
    private int playingPosition = -1;

    public RecordingListAdapter(Context context, int layout, TimeView timeView) {
        super(context, layout, listRecordings(context));
        this.layout = layout;
    }

    private static List<File> listRecordings(Context context) {
        List<File> recordings = new ArrayList<File>();
        // listFiles gives null when the folder does not exist yet, which leaves the list empty.
        File[] files = new File(context.getFilesDir(), "TablaRecordings").listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".txt"))
                    recordings.add(file);
            }
        }
        // Files compare by path, so takes sort by name: b.txt saved before a.txt still lists after
        // it.
        Collections.sort(recordings);
        return recordings;
    }

    abstract void onPlayClicked(String filePath, ImageView iv);

    abstract void onDeleteClicked(String filePath);

    abstract void onStopClicked();

    abstract void onPauseClicked();

    public void resetButtons() {
        playingPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null)
            view = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        final String filePath = getItem(position).getAbsolutePath();
        // The name shown drops its last four characters, the .txt that listRecordings requires, so
        // a.txt shows as a.
        String name = getItem(position).getName();
        ((TextView) view.findViewById(Ids.recordingName)).setText(name.substring(0, name.length() - 4));
        final ImageView playButton = (ImageView) view.findViewById(Ids.playButton);
        playButton.setImageResource(position == playingPosition ? Drawables.pause : Drawables.play);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second press on the playing row pauses it and clears the mark.
                if (position == playingPosition) {
                    playingPosition = -1;
                    onPauseClicked();
                    return;
                }
                // Another row was playing, so the screen is told to stop it before this row
                // starts.
                if (playingPosition != -1)
                    onStopClicked();
                playingPosition = position;
                playButton.setImageResource(Drawables.pause);
                onPlayClicked(filePath, playButton);
            }
        });
        view.findViewById(Ids.stopButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStopClicked();
            }
        });
        view.findViewById(Ids.deleteButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteClicked(filePath);
            }
        });
        return view;
    }
}
