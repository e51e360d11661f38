/*
 * Runs the app's menu-driven navigation. The options menu is built from the sections string array,
 * and choosing item n swaps a PlaceholderFragment for section n into the container. Each section
 * number picks a layout from LAYOUTS and a setup branch in onCreateView: phone registration, photo
 * upload, live stream, video list, sharing, a feedback form, or a WebView page. Network work runs
 * in AsyncTasks or a plain thread, mostly through JSONParser. Each task's onPostExecute runs on
 * the UI thread to close dialogs and switch screens. The helper classes are static nested classes
 * that keep a reference to their fragment, or to the listener that created them, and reach shared
 * fragment state through it.
 */
package net.obtavik.obtavik;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity {

    /**
     * Read once, when MainActivity is loaded. Later uses of MainActivity.fragment1 and
     * codeFragment all get those same instances rather than new ones.
     */
    public static Fragment1 fragment1 = codeverifyFragment.fragment1;
    public static codeverifyFragment codeFragment = codeverifyFragment.codeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on a fresh start. After recreation the fragment manager restores the container
        // itself, and adding again would place a second copy on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment1).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        String[] sections = getResources().getStringArray(R.array.sections);
        // Item ids are i + 1, so they start at 1 and equal the section number that
        // onOptionsItemSelected passes on. For example, the third array entry gets id 3 and opens
        // a web page.
        for (int i = 0; i < sections.length; i++) {
            menu.add(Menu.NONE, i + 1, i, sections[i]);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item id becomes the section number directly, so the order of the sections array must
        // match LAYOUTS. replace drops whatever screen was showing.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, PlaceholderFragment.newInstance(item.getItemId())).commit();
        return true;
    }

    public static String getYoutubeThumbnailUrl(String videoId) {
        return "http://img.youtube.com/vi/" + videoId + "/0.jpg";
    }

    /**
     * One screen per menu section, chosen by the section_number argument. It also holds the state
     * its helper classes read and write: the photo path, both progress dialogs, the running task
     * and the feedback fields.
     */
    public static class PlaceholderFragment extends Fragment {

        private static final String ARG_SECTION_NUMBER = "section_number";
        /**
         * Indexed by section number. Slot 0 is filler because menu ids start at 1, and 12 slots
         * allow at most 11 sections. Sections 3, 6, 7, 8 and 11 share the web layout.
         */
        private static final int[] LAYOUTS = {0, R.layout.register, R.layout.photo, R.layout.web, R.layout.live,
                R.layout.videos, R.layout.web, R.layout.web, R.layout.web, R.layout.share, R.layout.feedback, R.layout.web};

        /**
         * Set in onActivityResult before PhotoUpload starts, then read by it on the upload thread.
         */
        String mCurrentPhotoPath;
        /**
         * progress covers registration and RegisterTask closes it. progressBar covers page loads
         * and the page clients close it in onPageFinished.
         */
        ProgressDialog progress, progressBar;
        /**
         * Holds whichever task this fragment started last (register, live, videos or feedback).
         * Each of the four clears it in onPostExecute.
         */
        AsyncTask<Void, Void, Void> mRegisterTask;
        /**
         * Filled only in section 10; FeedbackTask reads their text in doInBackground.
         */
        EditText ekaumname, ekaumphone, ekaumemail, ekaumsugestion;

        /**
         * The section travels in the arguments bundle, so a fragment recreated by the system still
         * knows its section.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Sets up the screen for the section in its arguments. For example, id 5 inflates
         * R.layout.videos and starts a VideosTask that fills its list.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            int section = getArguments().getInt(ARG_SECTION_NUMBER);
            View rootView = inflater.inflate(LAYOUTS[section], container, false);
            switch (section) {
                case 1:
                    // The phone field is handed over now, but its text is read only when the
                    // button is pressed.
                    rootView.findViewById(R.id.registerButton).setOnClickListener(
                            new RegisterClickListener(this, rootView.findViewById(R.id.phoneText)));
                    break;
                case 2:
                    // A tap anywhere on the photo screen opens the photo source picker.
                    rootView.setOnClickListener(v -> selectImage());
                    break;
                case 4:
                    // Starts a fresh fetch every time the view is created; the result goes into
                    // the live frame only if the fragment is still added.
                    mRegisterTask = new LiveTask(this, new ArrayList<String>(), new ArrayList<String>());
                    mRegisterTask.execute();
                    break;
                case 5:
                    // The four lists start empty and are filled by doInBackground, one entry per
                    // complete post.
                    mRegisterTask = new VideosTask(this, new ArrayList<String>(), new ArrayList<String>(),
                            new ArrayList<String>(), new ArrayList<String>(), rootView.findViewById(R.id.videosList));
                    mRegisterTask.execute();
                    break;
                case 9:
                    rootView.setOnClickListener(new ShareClickListener(this));
                    break;
                case 10:
                    // Kept on the fragment so FeedbackTask can read them when the submit button
                    // starts it.
                    ekaumname = rootView.findViewById(R.id.ekaumname);
                    ekaumphone = rootView.findViewById(R.id.ekaumphone);
                    ekaumemail = rootView.findViewById(R.id.ekaumemail);
                    ekaumsugestion = rootView.findViewById(R.id.ekaumsugestion);
                    rootView.findViewById(R.id.submitButton).setOnClickListener(new FeedbackClickListener(this));
                    break;
                default:
                    // Sections 3, 6, 7, 8, 11 and any other unmatched number land here, so their
                    // layout root must be a WebView for this cast to work.
                    loadPage((WebView) rootView, section);
            }
            return rootView;
        }

        /**
         * Attaches the page client for this section, shows the loading dialog and starts the load.
         * The client closes the dialog when the page finishes.
         */
        private void loadPage(WebView webView, int section) {
            // One dialog is made per load, and the client reconfigures and reuses it for every
            // error it reports.
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            WebViewClient client;
            int page;
            // Maps a section to a client and to an index into web_pages: 3→0, 6→1, 7→2, 8→3,
            // anything else →4. web_pages therefore needs five entries.
            switch (section) {
                case 3: client = new Page1Client(this, alertDialog); page = 0; break;
                case 6: client = new Page2Client(this, alertDialog); page = 1; break;
                case 7: client = new Page3Client(this, alertDialog); page = 2; break;
                case 8: client = new Page4Client(this, alertDialog); page = 3; break;
                default: client = new Page5Client(this, alertDialog); page = 4; break;
            }
            // Stored on the fragment because the client reaches it from there to dismiss it.
            progressBar = ProgressDialog.show(getActivity(), "", "Loading...");
            webView.setWebViewClient(client);
            webView.loadUrl(getResources().getStringArray(R.array.web_pages)[page]);
        }

        private void selectImage() {
            // PhotoSourceListener compares against these exact labels, so a label changed here
            // must change there too.
            CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
            new AlertDialog.Builder(getActivity())
                    .setTitle("Add Photo!")
                    .setItems(items, new PhotoSourceListener(this, items))
                    .show();
        }

        /**
         * Handles both picker results: request 1 (camera) delivers a Bitmap in the data extra, and
         * any other code is treated as a content URI from the library. Either way the image goes
         * into a new file in the app's files directory, which is then uploaded on a new thread.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Cancelled or failed picks stop here, before any file is created.
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            try {
                // createTempFile adds a unique part between photo and .jpg, so repeated picks get
                // separate files.
                File file = File.createTempFile("photo", ".jpg", getActivity().getFilesDir());
                if (requestCode == 1) {
                    // Quality 100 asks JPEG for the least compression. Without EXTRA_OUTPUT the
                    // camera returns only a thumbnail-sized Bitmap in this extra.
                    try (OutputStream out = new FileOutputStream(file)) {
                        ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }
                } else {
                    try (InputStream in = getActivity().getContentResolver().openInputStream(data.getData())) {
                        // REPLACE_EXISTING is needed because createTempFile has already created
                        // the file; without it Files.copy throws FileAlreadyExistsException.
                        Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                }
                mCurrentPhotoPath = file.getAbsolutePath();
            } catch (IOException e) {
                // After a write failure no upload starts, and mCurrentPhotoPath keeps its earlier
                // value.
                e.printStackTrace();
                return;
            }
            // Network calls are not allowed on the main thread, so the upload gets its own thread;
            // its result is only printed.
            new Thread(new PhotoUpload(this)).start();
        }

        /**
         * Sends the file as one multipart/form-data part named uploaded_file. Returns the HTTP
         * status code, or 0 if any I/O step throws, including a missing source file.
         */
        int uploadFile(String sourceFileUri) {
            File file = new File(sourceFileUri);
            // The boundary wraps the current time in asterisks, for example *****12345*****, and
            // must not appear inside the file bytes.
            String boundary = "*****" + System.currentTimeMillis() + "*****";
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL("http://backend.example/gcm/upload.php").openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                try (DataOutputStream dos = new DataOutputStream(conn.getOutputStream())) {
                    // Body order: opening boundary line, part header, blank line, raw file bytes,
                    // then the closing boundary ending in --.
                    dos.writeBytes("--" + boundary + "\r\n");
                    dos.writeBytes("Content-Disposition: form-data; name=\"uploaded_file\"; filename=\"" + file.getName() + "\"\r\n\r\n");
                    Files.copy(file.toPath(), dos);
                    dos.writeBytes("\r\n--" + boundary + "--\r\n");
                }
                // The body stream is closed by now; getResponseCode waits for the server's status
                // line.
                return conn.getResponseCode();
            } catch (IOException e) {
                e.printStackTrace();
                return 0;
            }
        }

        /**
         * Runnable started by onActivityResult. It reads mCurrentPhotoPath when it runs, not when
         * built, so the path must be set before start.
         */
        static class PhotoUpload implements Runnable {

            final PlaceholderFragment fragment;

            PhotoUpload(PlaceholderFragment fragment) {
                super();
                this.fragment = fragment;
            }

            @Override
            public void run() {
                int response = fragment.uploadFile(fragment.mCurrentPhotoPath);
                // A printed 0 means uploadFile hit an I/O error.
                System.out.println("RES : " + response);
            }

        }

        /**
         * Reacts to a choice in the Add Photo list by comparing the chosen label, not its index.
         */
        static class PhotoSourceListener implements DialogInterface.OnClickListener {

            final PlaceholderFragment fragment;
            private final CharSequence[] items;

            PhotoSourceListener(PlaceholderFragment fragment, CharSequence[] items) {
                super();
                this.fragment = fragment;
                this.items = items;
            }

            /**
             * Request codes 1 and 2 are what onActivityResult tells apart: 1 means the camera,
             * anything else the library.
             */
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (this.items[item].equals("Take Photo")) {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    fragment.startActivityForResult(intent, 1);
                } else if (this.items[item].equals("Choose from Library")) {
                    Intent intent = new Intent("android.intent.action.PICK",
                                               MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // The chooser lets the user pick the gallery app; the result still returns
                    // with request code 2.
                    fragment.startActivityForResult(Intent.createChooser(intent, "Select File"), 2);
                } else {
                    // Cancel only closes the dialog; any other label does nothing.
                    if (this.items[item].equals("Cancel")) {
                        dialog.dismiss();
                    }
                }
            }

        }

        /**
         * First step of registration: shows the typed number for confirmation. Only OK continues,
         * to ConfirmPhoneListener; Cancel has no listener and just closes the dialog.
         */
        static class RegisterClickListener implements View.OnClickListener {

            private final EditText phoneText;
            final PlaceholderFragment fragment;

            RegisterClickListener(PlaceholderFragment fragment, EditText phoneText) {
                super();
                this.fragment = fragment;
                this.phoneText = phoneText;
            }

            @Override
            public void onClick(View v) {
                // Read at click time, so the current text is used; an empty field still reaches
                // the dialog.
                String phone = this.phoneText.getText().toString();
                new AlertDialog.Builder(this.fragment.getActivity())
                        .setTitle("Confirm your number")
                        .setMessage(phone)
                        .setPositiveButton("OK", new ConfirmPhoneListener(this, phone))
                        .setNegativeButton("Cancel", null)
                        .show();
            }

        }

        /**
         * Confirms the number, shows the wait dialog and starts RegisterTask with the number
         * placed in the query string.
         */
        static class ConfirmPhoneListener implements DialogInterface.OnClickListener {

            private final String phone;
            final RegisterClickListener outer;

            ConfirmPhoneListener(RegisterClickListener outer, String phone) {
                super();
                this.outer = outer;
                this.phone = phone;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                PlaceholderFragment fragment = this.outer.fragment;
                // Dismissed later by RegisterTask.onPostExecute.
                fragment.progress = ProgressDialog.show(fragment.getActivity(), "Please Wait", "Processing...");
                // Uri.encode escapes everything but unreserved characters; for example, +1 555
                // becomes %2B1%20555. The same encoded value is kept globally.
                CommonUtilities.phoneurl = Uri.encode(this.phone);
                // The phone travels in the query string, while JSONParser also posts regId=1 and
                // type=1 in the body.
                String serverUrl = "http://app-server.example/gcm/apponregister.php?phone=" + CommonUtilities.phoneurl;
                fragment.mRegisterTask = new RegisterTask(this, serverUrl);
                // The three nulls fill the unused Void parameters.
                fragment.mRegisterTask.execute(null, null, null);
            }

        }

        /**
         * Posts the registration, then moves the user to the codeFragment screen.
         */
        static class RegisterTask extends AsyncTask<Void, Void, Void> {

            final ConfirmPhoneListener outer;
            private final String serverUrl;

            RegisterTask(ConfirmPhoneListener outer, String serverUrl) {
                super();
                this.outer = outer;
                this.serverUrl = serverUrl;
            }

            @Override
            protected Void doInBackground(Void... params) {
                JSONParser jParser = new JSONParser();
                try {
                    // Each post field holds JSON text, so it is parsed a second time to reach
                    // status. Any network or parse error ends the loop and is only logged.
                    JSONObject json = jParser.getJSONFromUrl(this.serverUrl, "1", "1");
                    JSONArray posts = json.getJSONArray("posts");
                    int jsonlength = posts.length();
                    int w = 0;
                    while (w < jsonlength) {
                        JSONObject c = posts.getJSONObject(w);
                        String post = c.getString("post");
                        new JSONObject(post).getString("status");
                        ++w;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }

            /**
             * Runs on the UI thread after doInBackground. The screen switch does not depend on the
             * request's outcome.
             */
            @Override
            protected void onPostExecute(Void result) {
                try {
                    if (this.outer.outer.fragment.progress.isShowing()) {
                        this.outer.outer.fragment.progress.dismiss();
                    }

                    FragmentManager fragmentManager = this.outer.outer.fragment.getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.container, MainActivity.codeFragment);
                    // commitAllowingStateLoss lets the switch go through even if the activity
                    // saved its state while the request was running; the change may then be lost
                    // on restore.
                    fragmentTransaction.commitAllowingStateLoss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Cleared outside the try, so a failed switch still frees the slot.
                this.outer.outer.fragment.mRegisterTask = null;
            }

        }

        /**
         * WebView client for section 3. Page2Client to Page5Client repeat this body and differ
         * only in their section and their error listener class.
         */
        static class Page1Client extends WebViewClient {

            private final AlertDialog alertDialog;
            final PlaceholderFragment fragment;

            Page1Client(PlaceholderFragment fragment, AlertDialog dialog) {
                super();
                this.fragment = fragment;
                this.alertDialog = dialog;
            }

            /**
             * Loading the link in this same view and returning true keeps navigation inside the
             * app rather than opening a browser.
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("OBTAVIK", "Processing webview url click...");
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("OBTAVIK", "Finished loading URL: " + url);
                // A load can finish more than once, for example after following a link, so the
                // dialog is only dismissed while still showing.
                if (this.fragment.progressBar.isShowing()) {
                    this.fragment.progressBar.dismiss();
                }
            }

            /**
             * Uses the older error callback that reports a code and a description. The same
             * AlertDialog is reconfigured and shown again for each error.
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e("OBTAVIK", "Error: " + description);
                Toast.makeText(this.fragment.getActivity(), "Oh no! " + description, Toast.LENGTH_SHORT).show();
                this.alertDialog.setTitle("Error");
                this.alertDialog.setMessage(description);
                this.alertDialog.setButton("OK", new Page1ErrorOkListener(this));
                this.alertDialog.show();
            }

        }

        /**
         * OK handler for the error dialog. onClick is empty; pressing an AlertDialog button closes
         * the dialog by itself.
         */
        static class Page1ErrorOkListener implements DialogInterface.OnClickListener {

            final Page1Client outer;

            Page1ErrorOkListener(Page1Client outer) {
                super();
                this.outer = outer;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }

        }

        /**
         * Fetches live stream posts from getlive.php and plays the first one in the live frame.
         */
        static class LiveTask extends AsyncTask<Void, Void, Void> {

            private final List myListVideos;
            private final List myListVideosImg;
            final PlaceholderFragment fragment;

            LiveTask(PlaceholderFragment fragment, List videos, List videoImages) {
                super();
                this.fragment = fragment;
                this.myListVideos = videos;
                this.myListVideosImg = videoImages;
            }

            @Override
            protected Void doInBackground(Void... params) {
                JSONParser jParser = new JSONParser();
                String url = "http://backend.example/gcm/getlive.php";
                try {
                    // Empty regId and type are still posted as form fields.
                    JSONObject json = jParser.getJSONFromUrl(url, "", "");
                    JSONArray posts = json.getJSONArray("posts");
                    int jsonlength = posts.length();
                    int x = 0;
                    while (x < jsonlength) {
                        JSONObject c = posts.getJSONObject(x);
                        String post = c.getString("post");
                        // The livestreamlink value is used as a video id, both for the player and
                        // for the thumbnail address.
                        String youtubevideoid = new JSONObject(post).getString("livestreamlink");
                        this.myListVideos.add(youtubevideoid);
                        Log.i("OBTAVIK", "livestreamlink: " + youtubevideoid);
                        this.myListVideosImg.add(MainActivity.getYoutubeThumbnailUrl(youtubevideoid));
                        ++x;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // isAdded skips the transaction once the user has left this screen. With no live
                // posts the frame stays empty.
                if (this.fragment.isAdded() && !this.myListVideos.isEmpty()) {
                    VideoFragment f = VideoFragment.newInstance((String) this.myListVideos.get(0));
                    this.fragment.getFragmentManager().beginTransaction().replace(R.id.liveFrameLayout1, f).commitAllowingStateLoss();
                }
                this.fragment.mRegisterTask = null;
            }

        }

        /**
         * Fetches the video list from getvideos.php, fills the list view and plays the first
         * video.
         */
        static class VideosTask extends AsyncTask<Void, Void, Void> {

            private final List myListVideos;
            private final List myListVideosImg;
            private final List myListVideosSummary;
            private final List myListVideosTitle;
            private final ListView listView;
            final PlaceholderFragment fragment;

            VideosTask(PlaceholderFragment fragment, List videos, List videoTitles, List videoSummaries, List videoImages, ListView listView) {
                super();
                this.fragment = fragment;
                this.myListVideos = videos;
                this.myListVideosTitle = videoTitles;
                this.myListVideosSummary = videoSummaries;
                this.myListVideosImg = videoImages;
                this.listView = listView;
            }

            @Override
            protected Void doInBackground(Void... params) {
                JSONParser jParser = new JSONParser();
                String url = "http://backend.example/gcm/getvideos.php";
                try {
                    JSONObject json = jParser.getJSONFromUrl(url, "", "");
                    JSONArray posts = json.getJSONArray("posts");
                    int jsonlength = posts.length();
                    int x = 0;
                    // A complete post adds one entry to each of the four lists in turn, so an
                    // index names the same video in all of them.
                    while (x < jsonlength) {
                        JSONObject c = posts.getJSONObject(x);
                        String post = c.getString("post");
                        JSONObject jsonObj = new JSONObject(post);
                        String youtubevideoid = jsonObj.getString("youtubevideoid");
                        this.myListVideos.add(youtubevideoid);
                        this.myListVideosTitle.add(jsonObj.getString("title"));
                        this.myListVideosSummary.add(jsonObj.getString("summary"));
                        Log.i("OBTAVIK", "youtubevideoid: " + youtubevideoid);
                        this.myListVideosImg.add(MainActivity.getYoutubeThumbnailUrl(youtubevideoid));
                        ++x;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }

            /**
             * Runs on the UI thread. Nothing is touched if the fragment is no longer added, but
             * the task slot is cleared either way.
             */
            @Override
            protected void onPostExecute(Void result) {
                if (this.fragment.isAdded()) {
                    // The adapter gets images, titles and summaries, while the ids go to the click
                    // listener; both use the same positions.
                    this.listView.setAdapter(new VideosListAdapter(this.fragment.getActivity(), this.myListVideosImg, this.myListVideosTitle, this.myListVideosSummary));
                    if (!this.myListVideos.isEmpty()) {
                        // The first video is loaded into the player frame without waiting for a
                        // tap.
                        VideoFragment f = VideoFragment.newInstance((String) this.myListVideos.get(0));
                        this.fragment.getFragmentManager().beginTransaction().replace(R.id.videoFrameLayout1, f).commitAllowingStateLoss();
                    }
                    this.listView.setOnItemClickListener(new VideoClickListener(this, this.myListVideos));
                }
                this.fragment.mRegisterTask = null;
            }

        }

        /**
         * Plays the tapped row's video in the player frame.
         */
        static class VideoClickListener implements AdapterView.OnItemClickListener {

            private final List myListVideos;
            final VideosTask outer;

            VideoClickListener(VideosTask outer, List videos) {
                super();
                this.outer = outer;
                this.myListVideos = videos;
            }

            /**
             * position indexes myListVideos directly; for example, tapping the third row plays the
             * id at index 2.
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VideoFragment f = VideoFragment.newInstance((String) this.myListVideos.get(position));
                // A plain commit, since a tap only happens while the activity is running.
                this.outer.fragment.getFragmentManager().beginTransaction().replace(R.id.videoFrameLayout1, f).commit();
            }

        }

        /**
         * Same as Page1Client; used for section 6.
         */
        static class Page2Client extends WebViewClient {

            private final AlertDialog alertDialog;
            final PlaceholderFragment fragment;

            Page2Client(PlaceholderFragment fragment, AlertDialog dialog) {
                super();
                this.fragment = fragment;
                this.alertDialog = dialog;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("OBTAVIK", "Processing webview url click...");
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("OBTAVIK", "Finished loading URL: " + url);
                if (this.fragment.progressBar.isShowing()) {
                    this.fragment.progressBar.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e("OBTAVIK", "Error: " + description);
                Toast.makeText(this.fragment.getActivity(), "Oh no! " + description, Toast.LENGTH_SHORT).show();
                this.alertDialog.setTitle("Error");
                this.alertDialog.setMessage(description);
                this.alertDialog.setButton("OK", new Page2ErrorOkListener(this));
                this.alertDialog.show();
            }

        }

        /**
         * Empty OK handler; the dialog closes itself when the button is pressed.
         */
        static class Page2ErrorOkListener implements DialogInterface.OnClickListener {

            final Page2Client outer;

            Page2ErrorOkListener(Page2Client outer) {
                super();
                this.outer = outer;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }

        }

        /**
         * Same as Page1Client; used for section 7.
         */
        static class Page3Client extends WebViewClient {

            private final AlertDialog alertDialog;
            final PlaceholderFragment fragment;

            Page3Client(PlaceholderFragment fragment, AlertDialog dialog) {
                super();
                this.fragment = fragment;
                this.alertDialog = dialog;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("OBTAVIK", "Processing webview url click...");
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("OBTAVIK", "Finished loading URL: " + url);
                if (this.fragment.progressBar.isShowing()) {
                    this.fragment.progressBar.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e("OBTAVIK", "Error: " + description);
                Toast.makeText(this.fragment.getActivity(), "Oh no! " + description, Toast.LENGTH_SHORT).show();
                this.alertDialog.setTitle("Error");
                this.alertDialog.setMessage(description);
                this.alertDialog.setButton("OK", new Page3ErrorOkListener(this));
                this.alertDialog.show();
            }

        }

        static class Page3ErrorOkListener implements DialogInterface.OnClickListener {

            final Page3Client outer;

            Page3ErrorOkListener(Page3Client outer) {
                super();
                this.outer = outer;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }

        }

        /**
         * Same as Page1Client; used for section 8.
         */
        static class Page4Client extends WebViewClient {

            private final AlertDialog alertDialog;
            final PlaceholderFragment fragment;

            Page4Client(PlaceholderFragment fragment, AlertDialog dialog) {
                super();
                this.fragment = fragment;
                this.alertDialog = dialog;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("OBTAVIK", "Processing webview url click...");
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("OBTAVIK", "Finished loading URL: " + url);
                if (this.fragment.progressBar.isShowing()) {
                    this.fragment.progressBar.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e("OBTAVIK", "Error: " + description);
                Toast.makeText(this.fragment.getActivity(), "Oh no! " + description, Toast.LENGTH_SHORT).show();
                this.alertDialog.setTitle("Error");
                this.alertDialog.setMessage(description);
                this.alertDialog.setButton("OK", new Page4ErrorOkListener(this));
                this.alertDialog.show();
            }

        }

        static class Page4ErrorOkListener implements DialogInterface.OnClickListener {

            final Page4Client outer;

            Page4ErrorOkListener(Page4Client outer) {
                super();
                this.outer = outer;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }

        }

        /**
         * Opens the system share chooser with a fixed subject and link as plain text. The whole
         * share screen acts as the button.
         */
        static class ShareClickListener implements View.OnClickListener {

            final PlaceholderFragment fragment;

            ShareClickListener(PlaceholderFragment fragment) {
                super();
                this.fragment = fragment;
            }

            @Override
            public void onClick(View view) {
                // These strings are the values of Intent.ACTION_SEND, EXTRA_SUBJECT and
                // EXTRA_TEXT.
                Intent sharingIntent = new Intent("android.intent.action.SEND");
                sharingIntent.setType("text/plain");
                String shareBody = "http://share.example";
                sharingIntent.putExtra("android.intent.extra.SUBJECT", "Obtavik App");
                sharingIntent.putExtra("android.intent.extra.TEXT", shareBody);
                this.fragment.startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }

        }

        /**
         * Each press starts a new FeedbackTask and overwrites mRegisterTask; a task already
         * running is not stopped.
         */
        static class FeedbackClickListener implements View.OnClickListener {

            final PlaceholderFragment fragment;

            FeedbackClickListener(PlaceholderFragment fragment) {
                super();
                this.fragment = fragment;
            }

            @Override
            public void onClick(View v) {
                this.fragment.mRegisterTask = new FeedbackTask(this);
                this.fragment.mRegisterTask.execute(null, null, null);
            }

        }

        /**
         * Posts the feedback form with the GCM registration id, then reports the outcome and
         * returns to Fragment1 on success.
         */
        static class FeedbackTask extends AsyncTask<Void, Void, Void> {

            final FeedbackClickListener outer;
            /**
             * Set only after a reply that contains a posts array; onPostExecute chooses its toast
             * by it.
             */
            boolean posted;

            FeedbackTask(FeedbackClickListener outer) {
                super();
                this.outer = outer;
            }

            @Override
            protected Void doInBackground(Void... params) {
                JSONParser jParser = new JSONParser();
                String url = "https://backend.example/gcm/feedbackform.php";
                String regId = GCMRegistrar.getRegistrationId(this.outer.fragment.getActivity());
                // The form fields are read here in doInBackground, not on the UI thread.
                String name = this.outer.fragment.ekaumname.getText().toString();
                String phone = this.outer.fragment.ekaumphone.getText().toString();
                String email = this.outer.fragment.ekaumemail.getText().toString();
                String suggestion = this.outer.fragment.ekaumsugestion.getText().toString();
                try {
                    JSONObject json = jParser.getJSONFromUrlPostFeedback(url, regId, "1", name, phone, email, suggestion);
                    Log.i("OBTAVIK", "trim: " + json.length());
                    // posts serves only as a success check: getJSONArray throws when it is
                    // missing, which leaves posted false.
                    json.getJSONArray("posts").length();
                    posted = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Cleared first, so the slot is freed even when the fragment is gone.
                this.outer.fragment.mRegisterTask = null;
                // If the user has left the screen, no toast or switch happens and the outcome goes
                // unreported.
                if (!this.outer.fragment.isAdded()) {
                    return;
                }
                if (!posted) {
                    Toast.makeText(this.outer.fragment.getActivity(), "Your Feedback could not be Posted, please try again.", Toast.LENGTH_LONG).show();
                    return;
                }
                // On success the form is left and the shared Fragment1 instance is shown again.
                Toast.makeText(this.outer.fragment.getActivity().getApplicationContext(), "Your Feedback has been Posted Successfully!", Toast.LENGTH_LONG).show();
                FragmentManager fragmentManager = this.outer.fragment.getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.container, MainActivity.fragment1);
                fragmentTransaction.commitAllowingStateLoss();
            }

        }

        /**
         * Same as Page1Client; used for every section loadPage does not match, which is 11 with
         * the current menu.
         */
        static class Page5Client extends WebViewClient {

            private final AlertDialog alertDialog;
            final PlaceholderFragment fragment;

            Page5Client(PlaceholderFragment fragment, AlertDialog dialog) {
                super();
                this.fragment = fragment;
                this.alertDialog = dialog;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("OBTAVIK", "Processing webview url click...");
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("OBTAVIK", "Finished loading URL: " + url);
                if (this.fragment.progressBar.isShowing()) {
                    this.fragment.progressBar.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e("OBTAVIK", "Error: " + description);
                Toast.makeText(this.fragment.getActivity(), "Oh no! " + description, Toast.LENGTH_SHORT).show();
                this.alertDialog.setTitle("Error");
                this.alertDialog.setMessage(description);
                this.alertDialog.setButton("OK", new Page5ErrorOkListener(this));
                this.alertDialog.show();
            }

        }

        /**
         * Empty OK handler; pressing the button closes the dialog by itself.
         */
        static class Page5ErrorOkListener implements DialogInterface.OnClickListener {

            final Page5Client outer;

            Page5ErrorOkListener(Page5Client outer) {
                super();
                this.outer = outer;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }

        }
    }
}
