/*
 * Robolectric tests of the screen that lists merged videos from the Movies/video_merger_joiner
 * folder. Before each test, setup makes two files with chosen sizes and timestamps, and it
 * registers a duration for one of them. Each test reaches the screen the way a user does, through
 * the launch and the merge screen's history button, and idles the main looper. It then checks the
 * rows, the empty message, the permission request, or a row's play, share and delete actions.
 */
package com.app.videomergerjoiner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
public class VideoHistoryTest {

    /**
     * These are reassigned and the files remade before every test, so a test that deletes a file
     * or the folder leaves the next one unaffected.
     */
    File folder, older, newer;

    @Before
    public void mergedFiles() throws Exception {
        // On a phone Movies/ lies under external storage, where the provider's external-path looks.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "video_merger_joiner");
        folder.mkdirs();
        // 1,572,864 bytes is 1.5 × 1,048,576, which the row must show as "1 MB", so sizes are
        // shown in whole megabytes rounded down. Its earlier timestamp puts it second.
        older = video("older.mp4", 1_572_864, 1_600_000_000_000L);
        // Ten bytes and the later timestamp make this the first row, and no duration is registered
        // for it.
        newer = video("newer.mp4", 10, 1_700_000_000_000L);
        // 3,725,000 ms is 3,725 s, that is 1 h 2 min 5 s, which the row shows as "Duration:
        // 01:02:05".
        ShadowMediaMetadataRetriever.addMetadata(older.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3725000");
    }

    File video(String name, long size, long modified) throws Exception {
        File file = new File(folder, name);
        // setLength makes the file exactly size bytes long without writing any content.
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        // The timestamp is set after the file is closed, so writing the file cannot move the time
        // that the ordering and the date check rely on.
        file.setLastModified(modified);
        return file;
    }

    /** Opens VideoHistory as the app does: launch, hand-off, then the merge screen's history button. */
    static VideoHistory open(boolean granted) {
        TranscoderActivity transcoder = TranscoderActivityTest.openFromLaunch(granted);
        transcoder.findViewById(R.id.history_button).performClick();
        // The intent that the history button started is what launches VideoHistory here, and
        // setup() takes it through create, start and resume.
        VideoHistory history = Robolectric.buildActivity(VideoHistory.class, shadowOf(transcoder).getNextStartedActivity()).setup().get();
        // Runs the work posted to the main thread during startup, so the list is filled and laid
        // out before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return history;
    }

    /**
     * The view with that id must be a TextView, or the cast throws.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsMergedFilesNewestFirstWithDateSizeAndDuration() {
        VideoHistory history = open(true);
        assertEquals(View.GONE, history.emptyView.getVisibility());
        assertEquals(2, history.recyclerView.getChildCount());
        assertEquals("newer.mp4", text(history.recyclerView.getChildAt(0), R.id.txt_title));
        View row = history.recyclerView.getChildAt(1);
        assertEquals("older.mp4", text(row, R.id.txt_title));
        String details = text(row, R.id.tv_date);
        // The detail line must begin with the file's date as day/month/year, formatted from the
        // file's own timestamp.
        assertTrue(details, details.startsWith(new SimpleDateFormat("dd/MM/yyyy").format(older.lastModified())));
        assertTrue(details, details.contains("File Size: 1 MB"));
        assertTrue(details, details.endsWith("Duration: 01:02:05"));
    }

    @Test
    public void emptyOrMissingFolderShowsTheMessage() {
        older.delete();
        newer.delete();
        VideoHistory history = open(true);
        assertEquals("You do not have any merged videos", history.emptyView.getText().toString());
        assertEquals(View.GONE, history.recyclerView.getVisibility());

        // File.delete removes a directory only when it is empty, which the two deletions above
        // ensure.
        folder.delete();
        history = open(true);
        assertEquals(View.VISIBLE, history.emptyView.getVisibility());
    }

    @Test
    public void missingPermissionIsAskedForAndListsOnceGranted() {
        VideoHistory history = open(false);
        ShadowActivity.PermissionsRequest request = shadowOf(history).getLastRequestedPermission();
        // The same code 10 is passed back below so that the result reaches the listing.
        assertEquals(10, request.requestCode);
        // No adapter is set while the permission is missing, so the list stays empty until the
        // grant arrives.
        assertNull(history.recyclerView.getAdapter());

        // The user grants them in the system dialog: the list fills at once.
        MainActivityTest.grantStorage();
        // The results array holds one grant per requested permission, two here.
        history.onRequestPermissionsResult(10, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, history.recyclerView.getChildCount());
    }

    @Test
    public void rowPlaysSharesAndDeletes() {
        VideoHistory history = open(true);
        View row = history.recyclerView.getChildAt(0);
        // A click on the row opens the file with ACTION_VIEW, giving the bare file path as data,
        // with no scheme, and the video/mp4 type.
        row.performClick();
        Intent play = shadowOf(history).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(newer.getPath(), play.getDataString());
        assertEquals("video/mp4", play.getType());

        row.findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(history).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, whose stream must be a content URI from the app's
        // file provider with a read grant, not a file path.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.app.videomergerjoiner.provider", stream.getAuthority());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        row.findViewById(R.id.iv_delete).performClick();
        // Lets the removal reach the adapter and the layout before the counts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(newer.exists());
        // Both the adapter's count and the laid-out rows drop to one, leaving older.mp4.
        assertEquals(1, history.recyclerView.getAdapter().getItemCount());
        assertEquals(1, history.recyclerView.getChildCount());
        assertEquals("older.mp4", text(history.recyclerView.getChildAt(0), R.id.txt_title));
    }
}
