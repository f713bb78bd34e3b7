/*
 * Robolectric tests for TranscoderActivity with DemuxerShadow installed for media extraction: each
 * clip's samples are short ASCII tags such as V1-0 or A1-0, so the merged .mp4 can be read back as
 * text and searched for tags in order. Setup launches through MainActivity and registers the clips
 * and their durations; each test drives the picker, waits with awaitIdle for the listener
 * callbacks, then inspects the output folder, toasts and activity fields.
 */
package com.app.videomergerjoiner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.RadioGroup;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.otaliastudios.transcoder.strategy.DefaultAudioStrategy;
import com.otaliastudios.transcoder.strategy.PassThroughTrackStrategy;

import app.listeners.TranscoderAdLoadListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DemuxerShadow.class)
public class TranscoderActivityTest {

    /**
     * Ids 1, 2 and 4 are registered as videos and 3 as audio in clips(); any other id, such as
     * 404, has no tracks.
     */
    static final Uri CLIP_1 = Uri.parse("content://media/external/video/media/1");
    static final Uri CLIP_2 = Uri.parse("content://media/external/video/media/2");
    static final Uri LONG_CLIP = Uri.parse("content://media/external/video/media/4");
    static final Uri MUSIC = Uri.parse("content://media/external/audio/media/3");

    TranscoderActivity activity;
    File folder;

    @Before
    public void clips() {
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "video_merger_joiner");
        // Storage is granted, and the activity is built from the Intent MainActivity started.
        activity = openFromLaunch(true);

        addClip(CLIP_1, "1", 3);
        addClip(CLIP_2, "2", 2);
        // LONG_CLIP has 20,000 frames so a merge of it lasts long enough to be cancelled midway.
        addClip(LONG_CLIP, "L", 20_000);
        // MUSIC holds one raw audio track of five tagged samples, M0 to M4, and no video.
        DemuxerShadow.addTrack(MUSIC, format(MediaFormat.createAudioFormat("audio/raw", 44100, 1)), 10_000,
                text("M0"), text("M1"), text("M2"), text("M3"), text("M4"));
        addDuration(MUSIC, 5);
    }

    /** Launches the app, with storage granted or not, and opens MainActivity's hand-off. */
    static TranscoderActivity openFromLaunch(boolean granted) {
        if (granted) {
            MainActivityTest.grantStorage();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return Robolectric.buildActivity(TranscoderActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static void addClip(Uri clip, String name, int frames) {
        // Each frame yields one video and one audio sample; clip "1" frame 0 gives V1-0 and A1-0.
        byte[][] video = new byte[frames][], audio = new byte[frames][];
        for (int i = 0; i < frames; i++) {
            video[i] = text("V" + name + "-" + i);
            audio[i] = text("A" + name + "-" + i);
        }
        DemuxerShadow.addTrack(clip, format(MediaFormat.createVideoFormat("video/avc", 320, 240)), 10_000, video);
        DemuxerShadow.addTrack(clip, format(MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1)), 10_000, audio);
        addDuration(clip, frames);
    }

    static MediaFormat format(MediaFormat format) {
        // KEY_MAX_INPUT_SIZE is the largest sample in bytes; 64 covers the short tag samples.
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 64);
        return format;
    }

    static void addDuration(Uri source, int frames) {
        // Duration metadata is frames × 10 in milliseconds, e.g. 3 frames give "30".
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), source),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(frames * 10));
    }

    static byte[] text(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    /** Clicks pick and answers the picker with the given videos, as the host would. */
    void pick(Uri... videos) {
        activity.pickButton.performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Intent answer = new Intent();
        // With no videos the answer Intent has neither clip data nor a data Uri.
        if (videos.length > 0) {
            // The first Uri starts the ClipData and the rest are appended, so item order equals
            // argument order.
            ClipData clips = ClipData.newRawUri("videos", videos[0]);
            for (int i = 1; i < videos.length; i++) {
                clips.addItem(new ClipData.Item(videos[i]));
            }
            answer.setClipData(clips);
        }
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, answer);
    }

    void awaitIdle() throws InterruptedException {
        // Polls up to 1000 times at 10 ms, about 10 s, idling the main looper each round so posted
        // listener callbacks run and clear isBusy.
        for (int i = 0; i < 1000 && activity.isBusy; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(activity.isBusy);
    }

    String merged() throws Exception {
        File[] files = folder.listFiles();
        // Exactly one .mp4 must be in the folder; the whole file is decoded as ASCII so the tags
        // can be searched.
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".mp4"));
        return new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.US_ASCII);
    }

    static void assertInOrder(String data, String... parts) {
        int from = 0;
        for (String part : parts) {
            // Each part is searched from the end of the previous match, so parts must appear in
            // order without overlap while gaps are allowed, as in A1-0 then A1-2.
            int at = data.indexOf(part, from);
            assertTrue(part + " in order", at >= 0);
            from = at + part.length();
        }
    }

    @Test
    public void pickedClipsMergeInOrderIntoOneNewFile() throws Exception {
        pick(CLIP_1, CLIP_2);
        // The merge is already busy right after the picker answer, with the pick button showing
        // its cancel label.
        assertTrue(activity.isBusy);
        assertEquals("Cancel merge", activity.pickButton.getText().toString());
        awaitIdle();
        String data = merged();
        assertInOrder(data, "V1-0", "V1-1", "V1-2", "V2-0", "V2-1");
        assertInOrder(data, "A1-0", "A1-2", "A2-0", "A2-1");
        assertEquals("Pick videos to merge", activity.pickButton.getText().toString());
    }

    @Test
    public void pickerAnswerWithoutVideosStartsNothing() {
        pick();
        assertFalse(activity.isBusy);
        // runningTask stays null because merge was never called.
        assertNull(activity.runningTask);
        assertEquals(0, folder.listFiles().length);
    }

    @Test
    public void failedMergeLeavesNoFile() throws Exception {
        // Clip 404 has no registered tracks, so the merge fails and its output is deleted.
        pick(CLIP_1, Uri.parse("content://media/external/video/media/404"));
        awaitIdle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Merge failed"));
        assertEquals(0, folder.listFiles().length);
    }

    @Test
    public void pickButtonCancelsRunningMergeAndLeavesNoFile() throws Exception {
        pick(LONG_CLIP);
        // Cancels once the merge is under way (a task cancelled before it starts reports nothing).
        while (activity.progressBar.getProgress() == 0) {
            Thread.sleep(1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // While busy, the pick button cancels the running task instead of opening a picker.
        activity.pickButton.performClick();
        assertTrue(activity.runningTask.isCancelled());
        awaitIdle();
        assertEquals(0, folder.listFiles().length);
    }

    @Test
    public void replacementAudioReplacesTheClipsAudioUntilNoIsChosen() throws Exception {
        RadioGroup group = activity.findViewById(R.id.replace_group);
        // Checking yes opens an audio picker; its answer sets replacementAudio, the status text
        // naming segment 3 and the re-encoding strategy.
        group.check(R.id.replace_yes);
        Intent audioPicker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("audio/*", audioPicker.getType());
        shadowOf(activity).receiveResult(audioPicker, Activity.RESULT_OK, new Intent().setData(MUSIC));
        assertEquals(MUSIC, activity.replacementAudio);
        assertTrue(activity.replacementStatusText.getText().toString().contains("3"));
        assertTrue(activity.audioStrategy instanceof DefaultAudioStrategy);

        pick(CLIP_1, CLIP_2);
        awaitIdle();
        String data = merged();
        assertInOrder(data, "V1-0", "V1-2", "V2-0", "V2-1");
        // The clips' video tags stay in order, the audio now comes only from MUSIC, and no sample
        // of the clips' own audio remains.
        assertInOrder(data, "M0", "M1", "M2", "M3", "M4");
        assertFalse(data.contains("A1-0"));

        // Checking no clears the replacement and returns the audio strategy to pass-through.
        group.check(R.id.replace_no);
        assertNull(activity.replacementAudio);
        assertEquals("No replacement selected.", activity.replacementStatusText.getText().toString());
        assertTrue(activity.audioStrategy instanceof PassThroughTrackStrategy);
    }

    @Test
    public void historyButtonOpensVideoHistoryListingTheMergedFile() throws Exception {
        pick(CLIP_1, CLIP_2);
        awaitIdle();
        activity.findViewById(R.id.history_button).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoHistory.class.getName(), open.getComponent().getClassName());
        VideoHistory history = Robolectric.buildActivity(VideoHistory.class, open).setup().get();
        // After one merge, VideoHistory lists the merged file first.
        assertEquals(folder.listFiles()[0], history.videoFiles.get(0));
    }

    @Test
    public void interstitialIsShownAfterMergeAndFailedLoadLeavesNone() throws Exception {
        // An ad was loaded during setup; after the merge the field is null, and a failed load also
        // leaves it null.
        assertNotNull(activity.interstitialAd);
        pick(CLIP_1);
        awaitIdle();
        assertNull(activity.interstitialAd);

        activity.interstitialAd = new InterstitialAd();
        new TranscoderAdLoadListener(activity).onAdFailedToLoad(new LoadAdError());
        assertNull(activity.interstitialAd);
    }
}
