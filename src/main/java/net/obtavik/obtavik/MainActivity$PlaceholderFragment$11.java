package net.obtavik.obtavik;

import android.os.AsyncTask;
import android.util.Log;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MainActivity$PlaceholderFragment$11 extends AsyncTask<Void, Void, Void> {

    private final List myListVideos;
    private final List myListVideosImg;
    final MainActivity.PlaceholderFragment fragment;

    MainActivity$PlaceholderFragment$11(MainActivity.PlaceholderFragment fragment, List videos, List videoImages) {
        super();
        this.fragment = fragment;
        this.myListVideos = videos;
        this.myListVideosImg = videoImages;
    }

    @Override
    protected Void doInBackground(Void... params) {
        JSONParser jParser = new JSONParser();
        String urlxxx = "http://backend.example/gcm/getlive.php";
        try {
            JSONObject json = jParser.getJSONFromUrl(urlxxx, "", "");
            JSONArray user = json.getJSONArray("posts");
            int jsonlength = user.length();
            int x = 0;
            while (x < jsonlength) {
                JSONObject c = user.getJSONObject(x);
                String id = c.getString("post");
                String youtubevideoid = new JSONObject(id).getString("livestreamlink");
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
        if (this.fragment.isAdded() && !this.myListVideos.isEmpty()) {
            VideoFragment f = VideoFragment.newInstance((String) this.myListVideos.get(0));
            this.fragment.getFragmentManager().beginTransaction().replace(R.id.liveFrameLayout1, f).commitAllowingStateLoss();
        }
        this.fragment.mRegisterTask = null;
    }

}
