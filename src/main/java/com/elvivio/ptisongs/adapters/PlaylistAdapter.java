/*
 * Lists videos from two parallel string arrays, names and links, matched by position. Tapping a
 * row plays the link in VideoActivity. When the download flag is 0, it first checks for an earlier
 * download and, if there is none, fetches the video's formats, downloads the first one and then
 * plays. The download icon fetches the formats and lets the user pick one in a dialog. The clicked
 * row's name, link and auto-download choice are kept in fields and read when VideoUrlTask
 * finishes, so they hold whatever the latest click set.
 */
package com.elvivio.ptisongs.adapters;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvivio.ptisongs.MySuperAppApplication;
import com.elvivio.ptisongs.R;
import com.elvivio.ptisongs.activities.SettingsPref;
import com.elvivio.ptisongs.activities.VideoActivity;
import com.elvivio.ptisongs.model.JsonConfig;
import com.elvivio.ptisongs.model.JsonUtils;
import com.elvivio.ptisongs.model.Url;
import com.elvivio.ptisongs.model.VideoModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.MyViewHolder> {
    Context context;
    String[] videoName;
    String[] videoLinks;
    String videoLink = "";
    String video = "";
    Boolean isAutoDownload = false;

    public PlaylistAdapter(Context context) {
        this.context = context;
        // getItemCount uses the name array's length, so the links array needs at least as many
        // entries for every position to have a link.
        videoName = context.getResources().getStringArray(R.array.video_name);
        videoLinks = context.getResources().getStringArray(R.array.video_links);

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView no;
        public ImageView share, download;

        public MyViewHolder(View view) {
            super(view);
            no = view.findViewById(R.id.txt_no);
            title = view.findViewById(R.id.title);
            share = view.findViewById(R.id.share_image);
            download = view.findViewById(R.id.download_image);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lsv_item_model, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        String movie = videoName[position];
        // The font is loaded from assets on every bind and applied to both the title and the
        // number.
        Typeface type = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        holder.title.setTypeface(type);
        holder.no.setTypeface(type);
        holder.title.setText(movie);
        // Numbering is 1-based: position 0 shows "1.".
        holder.no.setText((position + 1) + ".");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (JsonUtils.isNetworkAvailable(context)) {
                    // Download flag 0, stored when the switch in SettingFragment is on, selects
                    // the download-then-play path; any other value just plays.
                    if (SettingsPref.getDownloadSetting(context) == 0) {
                        isAutoDownload = true;
                        //Check Video is already download OR not
                        if (checkFileExists(videoName[position] + ".mp4") || checkFileExists(videoName[position] + ".3gp") || checkFileExists(videoName[position] + ".webm")) {
                            Intent intent = new Intent(context, VideoActivity.class);
                            intent.putExtra(MySuperAppApplication.VideoKey, videoLinks[position]);
                            context.startActivity(intent);
                        } else {
                            // The video link goes into the url query parameter; VideoUrlTask
                            // parses the answer as JSON.
                            String url = "https://www.saveitoffline.com/process/?url=" + videoLinks[position] + "&type=json";
                            // Stored before the task starts because showCodecDialog reads them
                            // when the task finishes.
                            videoLink = videoLinks[position];
                            video = videoName[position];
                            new VideoUrlTask().execute(url);

                        }
                    } else {
                        isAutoDownload = false;
                        Intent intent = new Intent(context, VideoActivity.class);
                        intent.putExtra(MySuperAppApplication.VideoKey, videoLinks[position]);
                        context.startActivity(intent);
                    }
                } else {
                    Toast.makeText(context, "No Internet Connection!!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Unlike the row click, the download icon skips the network check and ignores the download
        // flag, always ending in the format dialog.
        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://www.saveitoffline.com/process/?url=" + videoLinks[position] + "&type=json";
                video = videoName[position];
                videoLink = videoLinks[position];
                isAutoDownload = false;
                new VideoUrlTask().execute(url);
            }
        });

        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the app's share text followed by the video link on a new line.
                MySuperAppApplication.share(context,context.getString(R.string.share_app)+"\n"+"Watch Video: "+videoLinks[position]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoName.length;
    }

    /**
     * Returns true if any DownloadManager entry's title is this file's name less its extension,
     * whatever its status;
     * otherwise it checks whether the file exists in the public Downloads directory.
     */
    public boolean checkFileExists(String nameOfFile) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Used only when no download title matches, e.g. "Song.mp4" is looked for as
        // Downloads/Song.mp4.
        File file = new File(path.getAbsoluteFile() + "/" + nameOfFile);

        boolean nameMatch = false;
        //Use a DownloadManager.Query object
        DownloadManager.Query q = new DownloadManager.Query();
        // An empty Query returns every download the manager knows, whatever its status.
        Cursor cur = manager.query(q);

        //Check if the Cursor contains anything
        for (int x = 0; x < cur.getCount(); x++) {
            cur.moveToPosition(x);
            String compare = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_TITLE));
            // Cuts at the last dot, so "Song.mp4" is compared as "Song", the same value
            // downloadManager sets as the title.
            if (nameOfFile.substring(0, nameOfFile.lastIndexOf('.')).equals(compare)) {
                nameMatch = true;
                break;
            }
        }

        //Initialise a boolean to see if the file is known
        boolean success = false;

        if (nameMatch) {
            //Name match has been set to true, meaning a name matched was found in the download manager
            //Read the status of the matched row; any known download counts as existing
            cur.getInt(cur.getColumnIndex(DownloadManager.COLUMN_STATUS));
            success = true;
            //Close the cursor if it is no longer required
            cur.close();
        } else {
            //Close the cursor if it is no longer required
            cur.close();

            //No, the file does not exist in the download manager
            success = file.exists();
        }
        //Return the result
        return success;
    }


    /**
     * Builds the choice list from itemVideoUrlList and skips labels marked video-only or
     * audio-only. Labels and formats stay in the same order, so an index into one finds the
     * matching entry in the other.
     */
    public void showCodecDialog(final VideoModel itemVideoUrlList) {
        List<String> myList = new ArrayList<String>();
        final List<Url> formats = new ArrayList<Url>();
        for (int x = 0; x < itemVideoUrlList.getUrls().size(); x++) {
            if (!itemVideoUrlList.getUrls().get(x).getLabel().contains("(video - no sound)") && !itemVideoUrlList.getUrls().get(x).getLabel().contains("(audio - no video)")) {
                myList.add(itemVideoUrlList.getUrls().get(x).getLabel());
                formats.add(itemVideoUrlList.getUrls().get(x));
            }
        }
        final String[] labels = myList.toArray(new String[myList.size()]);
        // When the row click set isAutoDownload, the first remaining format is downloaded without
        // asking, and the video is then played from its link.
        if (!isAutoDownload) {
            new AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.dlg_codec_title_text))
                    .setSingleChoiceItems(labels, 0, null)
                    .setPositiveButton(context.getString(R.string.dlg_btn_ok_text), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            // The list starts with item 0 checked, so pressing OK without choosing
                            // downloads the first format.
                            int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                            // The extension is the text between the first and second hyphen: a
                            // label such as "360p - mp4" gives " mp4", which downloadManager
                            // trims.
                            String extension = labels[selectedPosition].split("-")[1];
                            // The chosen format's id is passed on as the download URL.
                            downloadManager(formats.get(selectedPosition).getId(), video, extension);
                        }
                    })
                    .setNegativeButton(context.getString(R.string.dlg_btn_cancel_text), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();

                        }
                    })
                    .show();
        } else {
            String extension = labels[0].split("-")[1];
            downloadManager(formats.get(0).getId(), video, extension);
            Intent intent = new Intent(context, VideoActivity.class);
            // Plays the stored link, not the file being downloaded.
            intent.putExtra(MySuperAppApplication.VideoKey, videoLink);
            context.startActivity(intent);
        }
    }

    /**
     * url is the media URL and name the video title; the file is saved in the public Downloads
     * directory as name.extension, with the extension trimmed.
     */
    public void downloadManager(String url, String name, String extension) {
        Log.e("Link", url);
        Uri Download_Uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);

        request.setDescription("Download Video");
        request.allowScanningByMediaScanner();
        // The notification shows while the download runs and stays after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        //Enqueue a new download
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(context.DOWNLOAD_SERVICE);
        // Either Wi-Fi or mobile data may be used, but not while roaming. The title is the bare
        // name that checkFileExists later matches, and the file goes to the public Downloads
        // folder as name.extension.
        downloadManager.enqueue(request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false)
                .setTitle(name)
                .setDescription("Downloading")
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name + "." + extension.trim()));
        // The toast confirms only that the request was queued.
        Toast.makeText(context, "Download start", Toast.LENGTH_SHORT).show();
    }

    /**
     * Fetches the formats that the download service lists for a video and offers them through
     * showCodecDialog; a failed request or an unreadable answer ends in a toast.
     */
    class VideoUrlTask extends AsyncTask<String, Void, VideoModel> {
        @Override
        protected VideoModel doInBackground(String... urls) {
            try {
                // A blocking network read on the background thread; the answer must be a JSON
                // object whose JsonConfig.URLS array holds items with id and label strings.
                JSONArray array = new JSONObject(JsonUtils.getJSONString(urls[0])).getJSONArray(JsonConfig.URLS);
                VideoModel model = new VideoModel();
                for (int x = 0; x < array.length(); x++) {
                    JSONObject item = array.getJSONObject(x);
                    // Each item's id becomes the Url's id, later used as the download URL; its
                    // label is the text the dialog shows.
                    model.getUrls().add(new Url(item.getString(JsonConfig.VIDEO_ID), item.getString(JsonConfig.VIDEO_LABEL)));
                }
                return model;
            } catch (Exception e) {
                // Any failure, network or JSON, is logged with the request URL and turned into
                // null for onPostExecute.
                Log.e("VideoUrlTask", urls[0], e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(VideoModel model) {
            // Runs on the UI thread, so it can show the toast or the dialog directly.
            if (model == null) {
                Toast.makeText(context, "Could not get the video formats", Toast.LENGTH_SHORT).show();
            } else {
                showCodecDialog(model);
            }
        }
    }
}
