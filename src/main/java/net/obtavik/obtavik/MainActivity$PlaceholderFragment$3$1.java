package net.obtavik.obtavik;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;

class MainActivity$PlaceholderFragment$3$1 implements DialogInterface.OnClickListener {

    private final String phone;
    final MainActivity$PlaceholderFragment$3 outer;

    MainActivity$PlaceholderFragment$3$1(MainActivity$PlaceholderFragment$3 outer, String phone) {
        super();
        this.outer = outer;
        this.phone = phone;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity.PlaceholderFragment fragment = this.outer.fragment;
        fragment.progress = ProgressDialog.show(fragment.getActivity(), "Please Wait", "Processing...");
        CommonUtilities.phoneurl = Uri.encode(this.phone);
        String serverUrl = "http://app-server.example/gcm/apponregister.php?phone=" + CommonUtilities.phoneurl;
        fragment.mRegisterTask = new MainActivity$PlaceholderFragment$3$1$1(this, serverUrl);
        fragment.mRegisterTask.execute(null, null, null);
    }

}
