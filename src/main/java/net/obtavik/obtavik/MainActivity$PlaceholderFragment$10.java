package net.obtavik.obtavik;

import android.app.AlertDialog;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class MainActivity$PlaceholderFragment$10 extends WebViewClient {

    private final AlertDialog alertDialog;
    final MainActivity.PlaceholderFragment fragment;

    MainActivity$PlaceholderFragment$10(MainActivity.PlaceholderFragment fragment, AlertDialog dialog) {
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
        this.alertDialog.setButton("OK", new MainActivity$PlaceholderFragment$10$1(this));
        this.alertDialog.show();
    }

}
