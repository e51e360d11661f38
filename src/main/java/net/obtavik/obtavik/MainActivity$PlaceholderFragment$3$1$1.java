package net.obtavik.obtavik;

import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import org.json.JSONArray;
import org.json.JSONObject;

class MainActivity$PlaceholderFragment$3$1$1 extends AsyncTask<Void, Void, Void> {
    
    final MainActivity$PlaceholderFragment$3$1 outer;
    private final String serverUrlxx4;
    
    MainActivity$PlaceholderFragment$3$1$1(MainActivity$PlaceholderFragment$3$1 outer,
                                           String serverUrl) {
        super();
        this.outer = outer;
        this.serverUrlxx4 = serverUrl;
    }
    
    @Override
    protected Void doInBackground(Void... params) {
        JSONParser jParser = new JSONParser();
        String urlxxx4 = this.serverUrlxx4;
        try {
            JSONObject json4 = jParser.getJSONFromUrl(urlxxx4, "1", "1");
            JSONArray user4 = json4.getJSONArray("posts");
            int jsonlength4 = user4.length();
            int w = 0;
            while (w < jsonlength4) {
                JSONObject c4 = user4.getJSONObject(w);
                String id = c4.getString("post");
                new JSONObject(id).getString("status");
                ++w;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
    
    @Override
    protected void onPostExecute(Void result) {
        try {
            if (this.outer.outer.fragment.progress.isShowing()) {
                this.outer.outer.fragment.progress.dismiss();
            }
            
            FragmentManager fragmentManager = this.outer.outer.fragment.getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container, MainActivity.codeFragment);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.outer.outer.fragment.mRegisterTask = null;
    }
    
}
