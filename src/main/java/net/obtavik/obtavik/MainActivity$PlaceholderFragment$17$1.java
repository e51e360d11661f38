package net.obtavik.obtavik;

import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

import org.json.JSONException;
import org.json.JSONObject;

class MainActivity$PlaceholderFragment$17$1 extends AsyncTask<Void, Void, Void> {

    final MainActivity$PlaceholderFragment$17 outer;
    boolean posted;

    MainActivity$PlaceholderFragment$17$1(MainActivity$PlaceholderFragment$17 outer) {
        super();
        this.outer = outer;
    }

    @Override
    protected Void doInBackground(Void... params) {
        JSONParser jParser = new JSONParser();
        String urlxxx5 = "https://backend.example/gcm/feedbackform.php";
        String regId5 = GCMRegistrar.getRegistrationId(this.outer.fragment.getActivity());
        String ekaumname1 = this.outer.fragment.ekaumname.getText().toString();
        String ekaumphone1 = this.outer.fragment.ekaumphone.getText().toString();
        String ekaumemail1 = this.outer.fragment.ekaumemail.getText().toString();
        String ekaumsugestion1 = this.outer.fragment.ekaumsugestion.getText().toString();
        try {
            JSONObject json3 = jParser.getJSONFromUrlPostFeedback(urlxxx5, regId5, "1", ekaumname1, ekaumphone1, ekaumemail1, ekaumsugestion1);
            Log.i("OBTAVIK", "trim: " + json3.length());
            json3.getJSONArray("posts").length();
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
        this.outer.fragment.mRegisterTask = null;
        if (!this.outer.fragment.isAdded()) {
            return;
        }
        if (!posted) {
            Toast.makeText(this.outer.fragment.getActivity(), "Your Feedback could not be Posted, please try again.", Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(this.outer.fragment.getActivity().getApplicationContext(), "Your Feedback has been Posted Successfully!", Toast.LENGTH_LONG).show();
        FragmentManager fragmentManager = this.outer.fragment.getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, MainActivity.fragment1);
        fragmentTransaction.commitAllowingStateLoss();
    }

}
