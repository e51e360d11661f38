package net.obtavik.obtavik;

import android.content.Intent;
import android.view.View;

class MainActivity$PlaceholderFragment$16 implements View.OnClickListener {

    final MainActivity.PlaceholderFragment fragment;

    MainActivity$PlaceholderFragment$16(MainActivity.PlaceholderFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent sharingIntent = new Intent("android.intent.action.SEND");
        sharingIntent.setType("text/plain");
        String shareBody = "http://share.example";
        sharingIntent.putExtra("android.intent.extra.SUBJECT", "Obtavik App");
        sharingIntent.putExtra("android.intent.extra.TEXT", shareBody);
        this.fragment.startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

}
