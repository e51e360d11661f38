package net.obtavik.obtavik;

import android.view.View;

class MainActivity$PlaceholderFragment$17 implements View.OnClickListener {

    final MainActivity.PlaceholderFragment fragment;

    MainActivity$PlaceholderFragment$17(MainActivity.PlaceholderFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.mRegisterTask = new MainActivity$PlaceholderFragment$17$1(this);
        this.fragment.mRegisterTask.execute(new Void[]{null, null, null});
    }

}
