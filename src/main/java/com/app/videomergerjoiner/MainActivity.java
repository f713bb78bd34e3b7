/*
 * Lets the user pick two videos from the device gallery, an intro and a conclusion, shows a
 * thumbnail of each, and opens a dialog of dimension, frame-rate and bit-rate spinners once both
 * are chosen. The two path fields are the shared state: the add buttons launch the gallery with
 * request codes 103 and 104, onActivityResult turns the returned URI into a file path for the
 * matching field, the delete buttons reset it to empty, and the merge button checks both before
 * showing the options. onCreate also initialises two ad SDKs, asks for storage permission and
 * prepares an output folder under Movies. It then starts TranscoderActivity and finishes itself,
 * so this screen closes as soon as it has been set up.
 */
package com.app.videomergerjoiner;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.listeners.DimensionSpinnerListener;
import app.listeners.FrameRateSpinnerListener;
import app.listeners.BitRateSpinnerListener;
import app.listeners.DialogDismissListener;

import java.io.File;
import java.util.List;
import java.util.Map;

public class MainActivity extends AppCompatActivity {

    public static final int NO_FLAGS=0;
    /**
     * Absolute file paths of the two picked videos. An empty string marks an empty slot: the merge
     * button tests for it, and the delete buttons write it back.
     */
    public String introVideoPath = "", conclusionVideoPath = "";
    public String writeStoragePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public String readStoragePermission = Manifest.permission.READ_EXTERNAL_STORAGE;
    public ImageView introGalleryImage, deleteIntroImage, conclusionGalleryImage, deleteConclusionImage, playIntroImage, playConclusionImage, gamepadImage;
    public Button mergeVideoButton, playVideoButton, openFilesButton;
    public TextView addIntroText, addConclusionText, video1AddText, video2AddText;
    public RelativeLayout introVideoLayout, conclusionVideoLayout;
    public Spinner dimensionSpinner, frameRateSpinner, bitRateSpinner;
    public ArrayAdapter<String> dimensionAdapter, frameRateAdapter, bitRateAdapter;
    public TranslateAnimation gamepadAnimation;

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            if (requestCode == 103) {
                Uri selectedVideo = data.getData();
                // Asks the media provider for the DATA column, the file-system path behind the
                // content URI, so the field stores a plain path rather than the URI itself.
                String[] filePathColumn = {MediaStore.Video.Media.DATA};

                Cursor cursor = this.getContentResolver().query(selectedVideo, filePathColumn, null, null, null);
                // The picked URI names a single item, so the first row is the only one read.
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                introVideoPath = cursor.getString(columnIndex);
                cursor.close();

                Log.d("SelectedVideoPath", introVideoPath);
                try {
                    // The null check guards only the thumbnail update; introVideoPath has already
                    // been assigned whatever the cursor returned.
                    if(introVideoPath!=null)
                    {
                        video1AddText.setVisibility(View.VISIBLE);
                        introVideoLayout.setVisibility(View.VISIBLE);
                        // Glide decodes a frame from the local video path and shows it as the
                        // slot's thumbnail.
                        Glide.with(this).load(introVideoPath).into(introGalleryImage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
            // Mirrors the 103 branch for the second slot, writing conclusionVideoPath and the
            // second thumbnail.
            if (requestCode == 104) {
                Uri selectedVideo = data.getData();
                String[] filePathColumn = {MediaStore.Video.Media.DATA};

                Cursor cursor = this.getContentResolver().query(selectedVideo, filePathColumn, null, null, null);
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                conclusionVideoPath = cursor.getString(columnIndex);
                cursor.close();

                Log.d("SelectedVideoPath", conclusionVideoPath);
                try {
                    if(conclusionVideoPath!=null)
                    {
                        video2AddText.setVisibility(View.VISIBLE);
                        conclusionVideoLayout.setVisibility(View.VISIBLE);
                        Glide.with(this).load(conclusionVideoPath).into(conclusionGalleryImage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Makes sure Movies/video_merger_joiner/ exists on shared external storage. mkdir creates only
     * the last directory, so it succeeds only when Movies already exists. The outcome is only
     * logged, and the message is the same whether the folder was found or just made.
     */
    public void createOutputFolder() {
        String path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MOVIES).toString() + "/video_merger_joiner/";

        File file = new File(path);
        boolean folderReady = file.exists();
        if (!folderReady) {
            folderReady = file.mkdir();
        }

        if (folderReady) {
            Log.d("Folder", "Already Created");
        }



    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Audience Network SDK is initialised before the layout is inflated.
        AudienceNetworkAds.initialize(this);
        setContentView(R.layout.activity_main);


        //File Permissions
        if ((ContextCompat.checkSelfPermission(this, writeStoragePermission ) != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(this, readStoragePermission) != PackageManager.PERMISSION_GRANTED)) {
            // Request code 1 asks for both storage permissions whenever either one is missing. The
            // same check runs again before each gallery pick, since the user may deny it here.
            ActivityCompat.requestPermissions(this, new String[]{writeStoragePermission, readStoragePermission}, 1);
            
        }

        // Once Mobile Ads has finished starting, the callback logs each mediation adapter's
        // description and latency. Nothing else in this activity waits on it.
        MobileAds.initialize(
                this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                        for (String adapterClass : statusMap.keySet()) {
                            AdapterStatus status = statusMap.get(adapterClass);
                            Log.d(
                                    "MyApp",
                                    String.format(
                                            "Adapter name: %s, Description: %s, Latency: %d",
                                            adapterClass, status.getDescription(), status.getLatency()));
                        }

                    }
                });

        // Also called again before each pick, so the folder is retried if it could not be made at
        // startup.
        createOutputFolder();

        gamepadImage = findViewById(R.id.gamepad);
        TextView txtPlaygames = findViewById(R.id.txtPlayGames);

        introVideoLayout = findViewById(R.id.rl_introvideo);
        RelativeLayout relativeGames = findViewById(R.id.relativeGames);
        conclusionVideoLayout = findViewById(R.id.rl_conclusionvideo);
        introGalleryImage = findViewById(R.id.ivGalleryintro);
        conclusionGalleryImage = findViewById(R.id.ivGalleryconclusion);
        deleteIntroImage = findViewById(R.id.iv_deleteintro);
        deleteConclusionImage = findViewById(R.id.iv_deleteconclusion);
        mergeVideoButton = findViewById(R.id.mergeVideo);
        openFilesButton = findViewById(R.id.openFiles);
        playVideoButton = findViewById(R.id.playVideo);
        addIntroText = findViewById(R.id.tv_add_introductoryvideo);
        addConclusionText = findViewById(R.id.tv_add_conclusionvideo);
        video1AddText = findViewById(R.id.video1Add);
        video2AddText = findViewById(R.id.video2Add);
        ImageView video1Image = findViewById(R.id.video1Image);
        ImageView video2Image = findViewById(R.id.video2Image);
        TextView textSuccess = findViewById(R.id.textSuccess);
        ImageView rightTick = findViewById(R.id.rightTick);

        playIntroImage = findViewById(R.id.iv_playintro);
        playConclusionImage = findViewById(R.id.iv_playconclusion);

        playIntroImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // setDataAndType replaces the URI passed to the constructor, so the viewer
                // actually receives the intro path parsed as a URI with type video/mp4.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("null"));
                intent.setDataAndType(Uri.parse(String.valueOf(introVideoPath)), "video/mp4");
                startActivity(intent);

            }

        });

        playConclusionImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Same as the intro player, but it uses conclusionVideoPath.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("null"));
                intent.setDataAndType(Uri.parse(String.valueOf(conclusionVideoPath)), "video/mp4");
                startActivity(intent);

            }

        });



        addIntroText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Permissions are checked again on every tap because the startup request may have
                // been denied.
                if ((ContextCompat.checkSelfPermission(MainActivity.this, writeStoragePermission) != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(MainActivity.this, readStoragePermission) != PackageManager.PERMISSION_GRANTED)) {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{writeStoragePermission, readStoragePermission}, 1);
                    
                }

                createOutputFolder();

                try {
                    // ACTION_PICK over the external video collection opens the gallery. Its result
                    // comes back to onActivityResult under code 103, which selects the intro slot.
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("video/*");

                    startActivityForResult(intent, 103);

                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }


            }

        });

        addConclusionText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if ((ContextCompat.checkSelfPermission(MainActivity.this, writeStoragePermission) != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(MainActivity.this, readStoragePermission) != PackageManager.PERMISSION_GRANTED)) {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{writeStoragePermission, readStoragePermission}, 1);
                    
                }

                createOutputFolder();

                try {
                    // Same picker as the intro slot, but code 104 routes the result to the
                    // conclusion slot.
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("video/*");

                    startActivityForResult(intent, 104);

                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }


            }

        });

        mergeVideoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // equalsIgnoreCase("") works here as an emptiness test. The both-empty case is
                // checked first so the user sees one combined message rather than the video 1
                // message alone.
                if (introVideoPath.equalsIgnoreCase("") && conclusionVideoPath.equalsIgnoreCase("")) {
                    Toast.makeText(MainActivity.this, "Please add videos to merge..", Toast.LENGTH_SHORT).show();
                } else if (introVideoPath.equalsIgnoreCase("")) {
                    Toast.makeText(MainActivity.this, "Please add video 1 to merge..", Toast.LENGTH_SHORT).show();
                } else if (conclusionVideoPath.equalsIgnoreCase("")) {
                    Toast.makeText(MainActivity.this, "Please add video 2 to merge..", Toast.LENGTH_SHORT).show();
                } else {

                    Dialog dialog = new Dialog(MainActivity.this);
                    dialog.setContentView(R.layout.merge_options);
                    dialog.setTitle("");
                    dialog.setCancelable(false);
                    // Because setCanceledOnTouchOutside(true) runs after setCancelable(false), the
                    // platform sets cancelable back to true. As a result, both an outside touch
                    // and the back key close the dialog.
                    dialog.setCanceledOnTouchOutside(true);

                    dimensionSpinner = dialog.findViewById(R.id.spDimensions);
                    frameRateSpinner = dialog.findViewById(R.id.spFrameRate);
                    bitRateSpinner = dialog.findViewById(R.id.spBitRate);
                    Button continueBtn = dialog.findViewById(R.id.btnContinue);

                    // Each spinner is filled from its own string-array resource, and its dropdown
                    // rows use the custom background layout.
                    dimensionAdapter = new ArrayAdapter<String>(MainActivity.this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.dimensions));
                    dimensionAdapter.setDropDownViewResource(R.layout.custom_sp_bg_dropdown);
                    dimensionSpinner.setAdapter(dimensionAdapter);
                    // Each of the three spinners gets its own listener, and each listener is
                    // handed this activity.
                    dimensionSpinner.setOnItemSelectedListener(new DimensionSpinnerListener(MainActivity.this));

                    frameRateAdapter = new ArrayAdapter<String>(MainActivity.this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.frame_rates));
                    frameRateAdapter.setDropDownViewResource(R.layout.custom_sp_bg_dropdown);
                    frameRateSpinner.setAdapter(frameRateAdapter);
                    frameRateSpinner.setOnItemSelectedListener(new FrameRateSpinnerListener(MainActivity.this));

                    bitRateAdapter = new ArrayAdapter<String>(MainActivity.this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.bit_rates));
                    bitRateAdapter.setDropDownViewResource(R.layout.custom_sp_bg_dropdown);
                    bitRateSpinner.setAdapter(bitRateAdapter);
                    bitRateSpinner.setOnItemSelectedListener(new BitRateSpinnerListener(MainActivity.this));

                    // Continue is handled by DialogDismissListener, which is given both the
                    // activity and this dialog.
                    continueBtn.setOnClickListener(new DialogDismissListener(MainActivity.this, dialog));

                    dialog.show();


                }


            }

        });

        openFilesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Opens the VideoHistory screen through an explicit intent.
                Intent intent = new Intent(MainActivity.this, VideoHistory.class);
                startActivity(intent);

            }

        });

        playVideoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("null"));
                intent.setDataAndType(Uri.parse("null"), "video/mp4");
                startActivity(intent);

            }

        });

        deleteIntroImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // INVISIBLE keeps the slot's space in the layout, while GONE on the label
                // collapses it. Clearing the path makes the merge check treat this slot as empty
                // again.
                introVideoLayout.setVisibility(View.INVISIBLE);
                video1AddText.setVisibility(View.GONE);
                introVideoPath = "";
            }

        });

        deleteConclusionImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Same reset for the conclusion slot.
                conclusionVideoLayout.setVisibility(View.INVISIBLE);
                video2AddText.setVisibility(View.GONE);
                conclusionVideoPath = "";
            }

        });

        // The offsets are in absolute pixels, so the icon slides from 11 px right of its place to
        // 11 px left, a 22 px swing.
        gamepadAnimation = new TranslateAnimation(11, -11, 0, 0);  // new TranslateAnimation(xFrom,xTo, yFrom,yTo)
        gamepadAnimation.setDuration(1000);  // animation duration
        gamepadAnimation.setFillAfter(true);
        // REVERSE with INFINITE makes the swing run right-to-left and then back again, one second
        // each way, for as long as the view is shown.
        gamepadAnimation.setRepeatMode(Animation.REVERSE);
        gamepadAnimation.setRepeatCount(Animation.INFINITE);// repeat animation (left to right, right to left .....)

        gamepadImage.startAnimation(gamepadAnimation);

        gamepadImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Builds a Custom Tabs style VIEW intent by hand. The session extra set to null
                // marks it as a custom-tab request, and the toolbar takes the app's teal_700
                // colour. setPackage limits resolution to one browser package.
                Intent intent=new Intent("android.intent.action.VIEW");
                Bundle extras = new Bundle();
                extras.putBinder("android.support.customtabs.extra.SESSION", null);
                intent.putExtras(extras);
                intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", ContextCompat.getColor(MainActivity.this, R.color.teal_700));
                intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                intent.setPackage("com.android.chrome");
                intent.setData(Uri.parse("https://www.gamezop.com/?id=YOUR_GAMEZOP_ID"));
                startActivity(intent,null);
            }
        });


        // Hands off to TranscoderActivity. finish() then removes this activity from the back
        // stack, so pressing back from there does not return here.
        Intent intent=new Intent(this, TranscoderActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();



    }
}
