/*
 * RecyclerView adapter that shows one row per File in the videos list, with its name, modification
 * time, size in megabytes and duration. onBindViewHolder reads the duration through
 * MediaMetadataRetriever. It also puts the File into the tags of the row and of its share and
 * delete buttons. The play, share and delete listeners read that tag back. Play and share cast
 * actionListener to VideoHistory to reach the activity, while delete edits the videos list in
 * place and calls notifyDataSetChanged.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.videomergerjoiner.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Adapter listing merged video files.
 */
public class VideoListAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * This is the caller's own list, not a copy, and the delete listener removes entries from it
     * directly.
     */
    public List<File> videos;
    /**
     * Holds the hosting screen; the play and share listeners cast it to VideoHistory.
     */
    public VideoActionListener actionListener;

    public VideoListAdapter(Activity context, List<File> videos, VideoActionListener actionListener) {

        this.context = context;
        this.videos = videos;
        this.actionListener = actionListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView attaches the row itself, hence attachToRoot is false.
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_downloaded_videos, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        VideoViewHolder holder = (VideoViewHolder) viewHolder;
        try {
            holder.title.setText(videos.get(position).getName());
            // Integer division truncates to whole megabytes: 5,767,168 bytes / 1024 = 5632, and
            // 5632 / 1024 = 5 MB; any file under 1 MB shows 0.
            long file_size = videos.get(position).length() / 1024L / 1024L;

            String videoTime = "";
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videos.get(position).getAbsolutePath());
                // If the duration key is missing, parseLong throws, videoTime stays empty, and the
                // row shows a blank duration.
                long timeInMillisec = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                // Prints hours, then total minutes minus whole hours, then total seconds minus
                // whole minutes. For example, 3,725,000 ms gives 1 h, 62 - 60 = 2 min and 3725 -
                // 3720 = 5 s, printed as 01:02:05.
                videoTime = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(timeInMillisec), TimeUnit.MILLISECONDS.toMinutes(timeInMillisec) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeInMillisec)), TimeUnit.MILLISECONDS.toSeconds(timeInMillisec) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMillisec)));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // release sits in finally so the retriever is freed whether or not reading
                // succeeded.
                retriever.release();
            }

            // hh together with a gives a 12-hour clock, so a file modified at 14:30 shows 02:30
            // PM, formatted in the default locale.
            holder.date.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm a").format(this.getCalendar(videos.get(position).lastModified()).getTime()) + "\n" + "File Size: " + file_size + " MB" + "\n" + "Duration: " + videoTime);
            // Each bind writes fresh tags and new listener objects, so a recycled holder acts on
            // the file at its current position.
            holder.itemView.setTag(videos.get(position));
            holder.itemView.setOnClickListener(new VideoPlayClickListener(this));
            holder.shareButton.setTag(videos.get(position));
            holder.shareButton.setOnClickListener(new VideoShareClickListener(this));
            holder.deleteButton.setTag(videos.get(position));
            holder.deleteButton.setOnClickListener(new VideoDeleteClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return (videos != null) ? videos.size() : 0;
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView date;
        public ImageView shareButton;
        public ImageView deleteButton;


        public VideoViewHolder(View itemView) {
            super(itemView);
            try {
                title = itemView.findViewById(R.id.txt_title);
                date = itemView.findViewById(R.id.tv_date);
                shareButton = itemView.findViewById(R.id.iv_share);
                deleteButton = itemView.findViewById(R.id.iv_delete);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps a millisecond timestamp in a Calendar for the default time zone, used by the date
     * format above.
     */
    private Calendar getCalendar(long time) {
        Calendar mCalenderTime = Calendar.getInstance();
        mCalenderTime.setTimeInMillis(time);

        return mCalenderTime;
    }

    /**
     * Declares no methods; it only lets the adapter hold a reference back to the screen that hosts
     * it.
     */
    public interface VideoActionListener {

    }
}
