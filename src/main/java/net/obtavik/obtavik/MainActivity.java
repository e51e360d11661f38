package net.obtavik.obtavik;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;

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

public class MainActivity extends FragmentActivity {

    public static Fragment1 fragment1 = codeverifyFragment.fragment1;
    public static codeverifyFragment codeFragment = codeverifyFragment.codeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment1).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        String[] sections = getResources().getStringArray(R.array.sections);
        for (int i = 0; i < sections.length; i++) {
            menu.add(Menu.NONE, i + 1, i, sections[i]);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, PlaceholderFragment.newInstance(item.getItemId())).commit();
        return true;
    }

    public static String getYoutubeThumbnailUrl(String videoId) {
        return "http://img.youtube.com/vi/" + videoId + "/0.jpg";
    }

    public static class PlaceholderFragment extends Fragment {

        private static final String ARG_SECTION_NUMBER = "section_number";
        private static final int[] LAYOUTS = {0, R.layout.register, R.layout.photo, R.layout.web, R.layout.live,
                R.layout.videos, R.layout.web, R.layout.web, R.layout.web, R.layout.share, R.layout.feedback, R.layout.web};

        String mCurrentPhotoPath;
        ProgressDialog progress, progressBar;
        AsyncTask<Void, Void, Void> mRegisterTask;
        EditText ekaumname, ekaumphone, ekaumemail, ekaumsugestion;

        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            int section = getArguments().getInt(ARG_SECTION_NUMBER);
            View rootView = inflater.inflate(LAYOUTS[section], container, false);
            switch (section) {
                case 1:
                    rootView.findViewById(R.id.registerButton).setOnClickListener(
                            new MainActivity$PlaceholderFragment$3(this, (EditText) rootView.findViewById(R.id.phoneText)));
                    break;
                case 2:
                    rootView.setOnClickListener(v -> selectImage());
                    break;
                case 4:
                    mRegisterTask = new MainActivity$PlaceholderFragment$11(this, new ArrayList<String>(), new ArrayList<String>());
                    mRegisterTask.execute();
                    break;
                case 5:
                    mRegisterTask = new MainActivity$PlaceholderFragment$12(this, new ArrayList<String>(), new ArrayList<String>(),
                            new ArrayList<String>(), new ArrayList<String>(), (ListView) rootView.findViewById(R.id.videosList));
                    mRegisterTask.execute();
                    break;
                case 9:
                    rootView.setOnClickListener(new MainActivity$PlaceholderFragment$16(this));
                    break;
                case 10:
                    ekaumname = (EditText) rootView.findViewById(R.id.ekaumname);
                    ekaumphone = (EditText) rootView.findViewById(R.id.ekaumphone);
                    ekaumemail = (EditText) rootView.findViewById(R.id.ekaumemail);
                    ekaumsugestion = (EditText) rootView.findViewById(R.id.ekaumsugestion);
                    rootView.findViewById(R.id.submitButton).setOnClickListener(new MainActivity$PlaceholderFragment$17(this));
                    break;
                default:
                    loadPage((WebView) rootView, section);
            }
            return rootView;
        }

        private void loadPage(WebView webView, int section) {
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            WebViewClient client;
            int page;
            switch (section) {
                case 3: client = new MainActivity$PlaceholderFragment$10(this, alertDialog); page = 0; break;
                case 6: client = new MainActivity$PlaceholderFragment$13(this, alertDialog); page = 1; break;
                case 7: client = new MainActivity$PlaceholderFragment$14(this, alertDialog); page = 2; break;
                case 8: client = new MainActivity$PlaceholderFragment$15(this, alertDialog); page = 3; break;
                default: client = new MainActivity$PlaceholderFragment$18(this, alertDialog); page = 4; break;
            }
            progressBar = ProgressDialog.show(getActivity(), "", "Loading...");
            webView.setWebViewClient(client);
            webView.loadUrl(getResources().getStringArray(R.array.web_pages)[page]);
        }

        private void selectImage() {
            CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
            new AlertDialog.Builder(getActivity())
                    .setTitle("Add Photo!")
                    .setItems(items, new MainActivity$PlaceholderFragment$2(this, items))
                    .show();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            try {
                File file = File.createTempFile("photo", ".jpg", getActivity().getFilesDir());
                if (requestCode == 1) {
                    try (OutputStream out = new FileOutputStream(file)) {
                        ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }
                } else {
                    try (InputStream in = getActivity().getContentResolver().openInputStream(data.getData())) {
                        Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                }
                mCurrentPhotoPath = file.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            new Thread(new MainActivity$PlaceholderFragment$1(this)).start();
        }

        int uploadFile(String sourceFileUri) {
            File file = new File(sourceFileUri);
            String boundary = "*****" + System.currentTimeMillis() + "*****";
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL("http://backend.example/gcm/upload.php").openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                try (DataOutputStream dos = new DataOutputStream(conn.getOutputStream())) {
                    dos.writeBytes("--" + boundary + "\r\n");
                    dos.writeBytes("Content-Disposition: form-data; name=\"uploaded_file\"; filename=\"" + file.getName() + "\"\r\n\r\n");
                    Files.copy(file.toPath(), dos);
                    dos.writeBytes("\r\n--" + boundary + "--\r\n");
                }
                return conn.getResponseCode();
            } catch (IOException e) {
                e.printStackTrace();
                return 0;
            }
        }
    }
}
