/*
 * Shows a code entry screen and checks the typed code against a server. On a button press it shows
 * a progress dialog, builds a request from the phone number in CommonUtilities and the code, and
 * fetches it on an AsyncTask. The task reads the "posts" array, parses each entry's "post" string
 * as JSON and keeps its "status". Back on the UI thread it dismisses the dialog and either shows a
 * retry toast or replaces the container with the shared InitialUserFormFragment.
 */
package net.obtavik.obtavik;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

public class codeverifyFragment extends Fragment {
	
	EditText                codeText;
	Button                  codeentered;
	ProgressDialog          progress;
	AsyncTask<Void, Void, Void>  mRegisterTask;
	
    public static codeverifyFragment  codeFragment		= new codeverifyFragment();
	public static InitialUserFormFragment initaluserform    = new InitialUserFormFragment();
    public static Fragment1  fragment1    = new Fragment1();
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.codeverify, container, false);
  
		codeText          = rootView.findViewById(R.id.codeText);
		codeentered       =  rootView.findViewById(R.id.codeenteredxe);
		codeentered.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			     // The dialog opened here is closed only in onPostExecute, after the request
			     // finishes.
			     progress = ProgressDialog.show(getActivity() ,  "Please Wait",   "Processing...");
				 String phoneno= CommonUtilities.phoneurl;
				 Log.i("OBTAVIK", "phoneno: "+phoneno );
				 String tempcode=codeText.getText().toString();
				 Log.i("OBTAVIK", "codeText entered" );
				 String serverUrl ="http://app-server.example/gcm/apponverify.php?phone="
			     +phoneno+"&code="+tempcode;
				 mRegisterTask = new AsyncTask<Void, Void, Void>() {
		                // status stays null if the request or parsing fails, which onPostExecute
		                // handles the same as a wrong code.
		                String       status = null;
		                @Override
		                protected Void doInBackground(Void... params) {
		                    int jsonlength      = 0;
		                	
		                	JSONParser jParser  = new JSONParser();
		                    JSONObject json     = null;
		                    String       post   = null;
		        	        
		        	        try{  
		        	        	    // Any exception here jumps to the catch below, leaving status
		        	        	    // at its last assigned value.
		        	        	    json                       = jParser.getJSONFromUrl(serverUrl,"1","1");
		        			        JSONArray posts            = json.getJSONArray("posts");  
		        			        jsonlength                 = posts.length();
		        			        // Each entry overwrites status, so with two posts reading
		        			        // "pending" then "verified" the result is "verified"; an empty
		        			        // array leaves it null.
		        			        for (int x = 0;x < jsonlength; x++ ){
	        			        	         JSONObject dom    = posts.getJSONObject(x);
	                                         post              = dom.getString("post");
	                                         // The "post" field holds JSON as a string, so it is
	                                         // parsed a second time to reach "status".
	                                         JSONObject temp   = new JSONObject(post);
	                                         status            = temp.getString("status");
	                                         Log.i("OBTAVIK", "Verification status: "+status );
	                           }                    			        
	        			     
	        		        }catch(Exception ex){ex.printStackTrace();}
	        	        return null;
		              }
		                @Override
		                protected void onPostExecute(Void result) {
		            	try {
		            		 if(progress.isShowing()){                           
		            			 progress.dismiss();
		            		 }
		            		 // Putting the constant first makes a null status count as a wrong
		            		 // code instead of throwing.
		            		 if(!"verified".equals(status)){
		            			 Toast.makeText(getActivity(), "Wrong code, please try again", Toast.LENGTH_LONG).show();
		            		 } else {
		     	 	        FragmentManager fragmentManager = getFragmentManager();
		                    FragmentTransaction  fragmentTransaction = fragmentManager.beginTransaction();
		                    fragmentTransaction.replace(R.id.container, initaluserform);
		                    // commitAllowingStateLoss lets the swap run even after the activity
		                    // has saved its state, though the change may then be lost if the
		                    // activity is restored.
		                    fragmentTransaction.commitAllowingStateLoss();
		            		 }
				        } catch (Exception ex){ex.printStackTrace();}
		        	    mRegisterTask = null;
		                }
		            };
		            // execute AsyncTask
		            mRegisterTask.execute(null, null, null);

			}});
		

		return rootView;
    }
	
	
}
