/*
 * Robolectric tests for MainActivity's launch, the intro and conclusion video slots, merge checks
 * and its options dialog, the files and games buttons, and ResizableImageView measuring. launch
 * and pickVideo drive the activity as the host would: storage is granted, the hand-off Intent is
 * consumed, and picker answers are content Uris that MediaProvider resolves to file paths.
 * grantStorage is shared with TranscoderActivityTest.
 */
package com.app.videomergerjoiner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The host's media provider: a picked content Uri resolves to /storage/<last segment>.mp4. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has one row with one value, so a projection of exactly one column is
            // expected; MatrixCursor.addRow throws on a length mismatch. For .../media/7 it yields
            // /storage/7.mp4.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/storage/" + uri.getLastPathSegment() + ".mp4"});
            return cursor;
        }

        /**
         * The remaining operations do nothing; the tests only query.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "video/mp4"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Launches MainActivity with storage granted and takes its hand-off to TranscoderActivity. */
    static MainActivity launch() {
        grantStorage();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Consumes the start of TranscoderActivity so later getNextStartedActivity calls see only
        // Intents caused by the test's own clicks.
        shadowOf(activity).getNextStartedActivity();
        return activity;
    }

    /** Clicks an add-video text and answers the picker with a content Uri, or with no data. */
    static void pickVideo(MainActivity activity, View add, int requestCode, String id) {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        add.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals(requestCode, picker.requestCode);
        // A null id answers RESULT_OK with no Intent at all, as a picker returning nothing.
        Intent answer = id == null ? null : new Intent().setData(Uri.parse("content://media/external/video/media/" + id));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, answer);
    }

    @Test
    public void launchAsksForStorageCreatesTheFolderAndHandsOff() {
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        // Movies is made ahead, leaving only the video_merger_joiner subfolder for the activity to
        // create.
        movies.mkdirs();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Storage is not granted in this test, so the activity asks for it with request code 1.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(new File(movies, "video_merger_joiner").isDirectory());
        // MainActivity starts TranscoderActivity and finishes itself.
        assertEquals(TranscoderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickedVideosShowTheirSlotsAndEmptyAnswerKeepsTheSlot() {
        MainActivity activity = launch();
        pickVideo(activity, activity.addIntroText, 103, "7");
        pickVideo(activity, activity.addConclusionText, 104, "8");
        assertEquals("/storage/7.mp4", activity.introVideoPath);
        assertEquals("/storage/8.mp4", activity.conclusionVideoPath);
        assertEquals(View.VISIBLE, activity.introVideoLayout.getVisibility());
        // With both slots filled, the intro slot's layout and the second add text are visible.
        assertEquals(View.VISIBLE, activity.video2AddText.getVisibility());

        // A null answer leaves the earlier path and visibility as they were.
        pickVideo(activity, activity.addIntroText, 103, null);
        assertEquals("/storage/7.mp4", activity.introVideoPath);
        assertEquals(View.VISIBLE, activity.video1AddText.getVisibility());
    }

    @Test
    public void playAndRemoveVideos() {
        MainActivity activity = launch();
        pickVideo(activity, activity.addIntroText, 103, "7");
        // The play image opens a viewer with the stored path as data and video/mp4 as type.
        activity.playIntroImage.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("/storage/7.mp4", play.getDataString());
        assertEquals("video/mp4", play.getType());
        activity.playVideoButton.performClick();
        assertEquals("video/mp4", shadowOf(activity).getNextStartedActivity().getType());

        // Deleting resets the path to an empty string; the slot becomes INVISIBLE, keeping its
        // space, while its add text becomes GONE.
        activity.deleteIntroImage.performClick();
        assertEquals("", activity.introVideoPath);
        assertEquals(View.INVISIBLE, activity.introVideoLayout.getVisibility());
        assertEquals(View.GONE, activity.video1AddText.getVisibility());
    }

    @Test
    public void mergeNamesMissingSlotsThenOpensTheOptionsDialog() {
        MainActivity activity = launch();
        // With no slot filled the generic message shows; with one filled the message names the
        // missing slot, and no dialog opens in any of these cases.
        activity.mergeVideoButton.performClick();
        assertEquals("Please add videos to merge..", ShadowToast.getTextOfLatestToast());
        activity.introVideoPath = "/storage/7.mp4";
        activity.mergeVideoButton.performClick();
        assertEquals("Please add video 2 to merge..", ShadowToast.getTextOfLatestToast());
        activity.introVideoPath = "";
        activity.conclusionVideoPath = "/storage/8.mp4";
        activity.mergeVideoButton.performClick();
        assertEquals("Please add video 1 to merge..", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        activity.introVideoPath = "/storage/7.mp4";
        // Both paths set opens the options dialog, whose spinners hold 5 dimension, 3 frame-rate
        // and 6 bit-rate entries; Continue dismisses it.
        activity.mergeVideoButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(5, ((Spinner) dialog.findViewById(R.id.spDimensions)).getCount());
        assertEquals(3, ((Spinner) dialog.findViewById(R.id.spFrameRate)).getCount());
        assertEquals(6, ((Spinner) dialog.findViewById(R.id.spBitRate)).getCount());
        dialog.findViewById(R.id.btnContinue).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void openFilesAndGamesSendTheirIntents() {
        MainActivity activity = launch();
        activity.openFilesButton.performClick();
        assertEquals(VideoHistory.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The games image builds a custom-tab Intent for the browser package the code names, with
        // teal_700 as toolbar color and a session extra.
        activity.gamepadImage.performClick();
        Intent games = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.chrome", games.getPackage());
        assertEquals(ContextCompat.getColor(activity, R.color.teal_700), games.getIntExtra("android.support.customtabs.extra.TOOLBAR_COLOR", 0));
        assertTrue(games.getExtras().containsKey("android.support.customtabs.extra.SESSION"));
    }

    @Test
    public void resizableImageViewHeightFollowsTheDrawable() {
        ResizableImageView view = new ResizableImageView(RuntimeEnvironment.getApplication(), null);
        int exactly1080 = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        // Without a drawable the exact 50 px height spec is taken as is.
        view.measure(exactly1080, View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        assertEquals(50, view.getMeasuredHeight());

        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(1920);
        drawable.setIntrinsicHeight(1080);
        view.setImageDrawable(drawable);
        view.measure(exactly1080, View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        assertEquals(1080, view.getMeasuredWidth());
        // With a 1920x1080 drawable at width 1080 the height follows the aspect ratio, 1080 × 1080
        // / 1920 = 607.5, measured as 608, overriding the exact height spec.
        assertEquals(608, view.getMeasuredHeight());
    }
}
