package net.obtavik.obtavik;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.ListView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MainActivity$PlaceholderFragment$12 extends AsyncTask<Void, Void, Void> {

    private final List myListVideos;
    private final List myListVideosImg;
    private final List myListVideosSummary;
    private final List myListVideosTitle;
    private final ListView listView;
    final MainActivity.PlaceholderFragment fragment;

    MainActivity$PlaceholderFragment$12(MainActivity.PlaceholderFragment fragment, List videos, List videoTitles, List videoSummaries, List videoImages, ListView listView) {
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
        String urlxxx = "http://backend.example/gcm/getvideos.php";
        try {
            JSONObject json = jParser.getJSONFromUrl(urlxxx, "", "");
            JSONArray user = json.getJSONArray("posts");
            int jsonlength = user.length();
            int x = 0;
            while (x < jsonlength) {
                JSONObject c = user.getJSONObject(x);
                String id = c.getString("post");
                JSONObject jsonObj = new JSONObject(id);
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

    @Override
    protected void onPostExecute(Void result) {
        if (this.fragment.isAdded()) {
            this.listView.setAdapter(new VideosListAdapter(this.fragment.getActivity(), this.myListVideosImg, this.myListVideosTitle, this.myListVideosSummary));
            if (!this.myListVideos.isEmpty()) {
                VideoFragment f = VideoFragment.newInstance((String) this.myListVideos.get(0));
                this.fragment.getFragmentManager().beginTransaction().replace(R.id.videoFrameLayout1, f).commitAllowingStateLoss();
            }
            this.listView.setOnItemClickListener(new MainActivity$PlaceholderFragment$12$1(this, this.myListVideos));
        }
        this.fragment.mRegisterTask = null;
    }

}
