/*
 * Collects videos and an optional replacement audio through picker answers in onActivityResult,
 * then joins the videos with the Transcoder library. replacementAudio drives both
 * onOptionsChanged, which picks the track strategies, and merge, which lays out the data sources,
 * so every change to it must be followed by onOptionsChanged. merge stores the Future in
 * runningTask and sets isBusy; the TranscoderListener callbacks report progress, clear isBusy,
 * delete the output on cancel or failure and show an interstitial after success.
 */
package com.app.videomergerjoiner;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.otaliastudios.transcoder.Transcoder;
import com.otaliastudios.transcoder.TranscoderListener;
import com.otaliastudios.transcoder.TranscoderOptions;
import com.otaliastudios.transcoder.common.TrackType;
import com.otaliastudios.transcoder.strategy.DefaultAudioStrategy;
import com.otaliastudios.transcoder.strategy.PassThroughTrackStrategy;
import com.otaliastudios.transcoder.strategy.TrackStrategy;
import com.otaliastudios.transcoder.validator.WriteAlwaysValidator;

import app.listeners.HistoryOpenClickListener;
import app.listeners.PickVideoClickListener;
import app.listeners.ReplaceRadioListener;
import app.listeners.TranscoderAdCloseListener;
import app.listeners.TranscoderAdLoadListener;
import app.listeners.TranscoderRadioListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Merge screen: the picked videos are joined, in pick order, into one new .mp4 under
 * Movies/video_merger_joiner, optionally with their audio replaced by a picked audio file.
 */
public class TranscoderActivity extends AppCompatActivity implements TranscoderListener {

    public String readPermission = Manifest.permission.READ_EXTERNAL_STORAGE;
    public String writePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /** True while runningTask merges; the pick and history buttons then cancel it. */
    public boolean isBusy;
    /**
     * Future returned by transcode() for the current merge; null until the first merge starts,
     * which the test for an empty picker answer relies on.
     */
    public Future<Void> runningTask;
    /**
     * Content Uri of the picked replacement audio, or null for none; read by both onOptionsChanged
     * and merge.
     */
    public Uri replacementAudio;
    public TextView replacementStatusText;
    public TranscoderRadioListener optionsChangeListener;
    public InterstitialAd interstitialAd;
    public Button pickButton;
    public ProgressBar progressBar;
    public File outputFolder, outputFile;
    public TrackStrategy videoStrategy, audioStrategy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transcoder);

        pickButton = findViewById(R.id.pick_button);
        pickButton.setOnClickListener(new PickVideoClickListener(this));
        Button historyButton = findViewById(R.id.history_button);
        historyButton.setOnClickListener(new HistoryOpenClickListener(this));
        replacementStatusText = findViewById(R.id.replacement_status);
        progressBar = findViewById(R.id.progress);

        optionsChangeListener = new TranscoderRadioListener(this);
        RadioGroup replaceGroup = findViewById(R.id.replace_group);
        replaceGroup.setOnCheckedChangeListener(new ReplaceRadioListener(this));
        // Runs once here so both strategies are set before any merge; replacementAudio is still
        // null, so both are pass-through.
        onOptionsChanged();

        // The load result goes to TranscoderAdLoadListener; the tests show interstitialAd set
        // after a successful load and null after a failed one.
        InterstitialAd.load(this, "ca-app-pub-3940256099942544/1033173712", new AdRequest.Builder().build(), new TranscoderAdLoadListener(this));
    }

    /**
     * Readies a new pick: the output folder exists afterwards.
     */
    public void prepareForPick() {
        outputFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "video_merger_joiner");
        outputFolder.mkdirs();
    }

    /**
     * Sets the track strategies of the next merge: video passes through as picked; audio passes
     * through too, unless a replacement is chosen, which is re-encoded.
     */
    public void onOptionsChanged() {
        videoStrategy = new PassThroughTrackStrategy();
        audioStrategy = replacementAudio == null ? new PassThroughTrackStrategy() : new DefaultAudioStrategy.Builder().build();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 1) {
            // Several videos come as clip data, a single one as the data Uri.
            List<Uri> videos = new ArrayList<>();
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    videos.add(data.getClipData().getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                videos.add(data.getData());
            }
            // An answer carrying neither clip data nor a data Uri starts no merge, leaving
            // runningTask and isBusy untouched.
            if (!videos.isEmpty()) {
                merge(videos);
            }
        } else if (requestCode == 5 && data.getData() != null) {
            replacementAudio = data.getData();
            replacementStatusText.setText("Replacement: " + replacementAudio.getLastPathSegment());
            onOptionsChanged();
        }
    }

    public void merge(List<Uri> videos) {
        prepareForPick();
        // The name carries a millisecond timestamp, so each merge gets a new file beside earlier
        // ones.
        outputFile = new File(outputFolder, "merged_" + System.currentTimeMillis() + ".mp4");
        TranscoderOptions.Builder builder = Transcoder.into(outputFile.getAbsolutePath());
        for (Uri video : videos) {
            // Without a replacement each clip adds all its tracks; with one, only each clip's
            // video track is added and the audio file is added once, after the loop, as the sole
            // audio source.
            if (replacementAudio == null) {
                builder.addDataSource(this, video);
            } else {
                builder.addDataSource(TrackType.VIDEO, this, video);
            }
        }
        if (replacementAudio != null) {
            builder.addDataSource(TrackType.AUDIO, this, replacementAudio);
        }
        // transcode() runs asynchronously and reports through this activity's listener methods;
        // WriteAlwaysValidator makes the library write the file even when every track passes
        // through unchanged.
        runningTask = builder.setListener(this)
                .setVideoTrackStrategy(videoStrategy)
                .setAudioTrackStrategy(audioStrategy)
                .setValidator(new WriteAlwaysValidator())
                .transcode();
        // Progress restarts at 0 and the pick button switches to its cancel label until a callback
        // calls setBusy(false).
        progressBar.setProgress(0);
        setBusy(true);
    }

    public void setBusy(boolean busy) {
        isBusy = busy;
        pickButton.setText(busy ? R.string.cancel_merge : R.string.pick_videos);
    }

    @Override
    public void onTranscodeProgress(double progress) {
        // Progress runs from 0.0 to 1.0 and is rounded to a percentage, e.g. 0.456 becomes 46.
        progressBar.setProgress((int) Math.round(progress * 100));
    }

    @Override
    public void onTranscodeCompleted(int successCode) {
        // The merged file is kept; the ad is shown only if one finished loading, with
        // TranscoderAdCloseListener attached first so its close is handled.
        setBusy(false);
        Toast.makeText(this, "Merged into " + outputFile.getName(), Toast.LENGTH_LONG).show();
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new TranscoderAdCloseListener(this));
            interstitialAd.show(this);
        }
    }

    @Override
    public void onTranscodeCanceled() {
        setBusy(false);
        // Removes the partly written output so a cancelled merge leaves no file in the folder.
        outputFile.delete();
        Toast.makeText(this, "Merge cancelled", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTranscodeFailed(Throwable exception) {
        setBusy(false);
        outputFile.delete();
        Toast.makeText(this, "Merge failed: " + exception.getMessage(), Toast.LENGTH_LONG).show();
    }
}
