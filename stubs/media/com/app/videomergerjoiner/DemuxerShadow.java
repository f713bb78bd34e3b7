// Stand-in for the device's demuxer, test-side: a Robolectric shadow of android.media.MediaExtractor
// (the stock shadow cannot drive a merge). The caller registers each source's tracks and samples;
// several tracks can be selected at once, and reading gives the selected samples in time order with
// their data, time and sync flag, then -1 at the end.
package com.app.videomergerjoiner;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@Implements(MediaExtractor.class)
public class DemuxerShadow {

    private static final Map<Uri, List<Track>> sources = new HashMap<>();

    private List<Track> tracks;
    /** Selected track index to the index of its next sample. */
    private final Map<Integer, Integer> cursors = new TreeMap<>();

    private static class Track {
        MediaFormat format;
        long intervalUs;
        byte[][] samples;
    }

    /** Adds a track to source: one sync sample per data entry, intervalUs apart from time 0. */
    public static void addTrack(Uri source, MediaFormat format, long intervalUs, byte[]... samples) {
        Track track = new Track();
        track.format = format;
        track.intervalUs = intervalUs;
        track.samples = samples;
        sources.computeIfAbsent(source, key -> new ArrayList<>()).add(track);
    }

    @Resetter
    public static void reset() {
        sources.clear();
    }

    @Implementation
    protected void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        tracks = sources.get(uri);
        if (tracks == null) {
            throw new IOException("No media at " + uri);
        }
    }

    @Implementation
    protected int getTrackCount() {
        return tracks.size();
    }

    @Implementation
    protected MediaFormat getTrackFormat(int index) {
        return tracks.get(index).format;
    }

    @Implementation
    protected void selectTrack(int index) {
        cursors.putIfAbsent(index, 0);
    }

    @Implementation
    protected void unselectTrack(int index) {
        cursors.remove(index);
    }

    @Implementation
    protected void seekTo(long timeUs, int mode) {
        for (int index : cursors.keySet()) {
            Track track = tracks.get(index);
            int next = 0;
            while (next < track.samples.length && next * track.intervalUs < timeUs) {
                next++;
            }
            cursors.put(index, next);
        }
    }

    /** The selected track whose next sample comes first, or -1 when all are read. */
    @Implementation
    protected int getSampleTrackIndex() {
        long earliest = getSampleTime();
        // When two tracks are due at the same time, the lowest track index wins because the
        // TreeMap iterates in key order, whereas a real file keeps its own interleaving.
        for (Map.Entry<Integer, Integer> cursor : cursors.entrySet()) {
            Track track = tracks.get(cursor.getKey());
            if (cursor.getValue() < track.samples.length && cursor.getValue() * track.intervalUs == earliest) {
                return cursor.getKey();
            }
        }
        return -1;
    }

    @Implementation
    protected long getSampleTime() {
        long earliest = -1;
        for (Map.Entry<Integer, Integer> cursor : cursors.entrySet()) {
            Track track = tracks.get(cursor.getKey());
            long time = cursor.getValue() * track.intervalUs;
            if (cursor.getValue() < track.samples.length && (earliest < 0 || time < earliest)) {
                earliest = time;
            }
        }
        return earliest;
    }

    @Implementation
    protected int getSampleFlags() {
        return getSampleTrackIndex() < 0 ? -1 : MediaExtractor.SAMPLE_FLAG_SYNC;
    }

    @Implementation
    protected int readSampleData(ByteBuffer buffer, int offset) {
        int index = getSampleTrackIndex();
        if (index < 0) {
            return -1;
        }
        byte[] data = tracks.get(index).samples[cursors.get(index)];
        for (int i = 0; i < data.length; i++) {
            buffer.put(offset + i, data[i]);
        }
        return data.length;
    }

    @Implementation
    protected boolean advance() {
        int index = getSampleTrackIndex();
        if (index < 0) {
            return false;
        }
        cursors.put(index, cursors.get(index) + 1);
        return getSampleTrackIndex() >= 0;
    }

    @Implementation
    protected void release() {
        cursors.clear();
    }
}
