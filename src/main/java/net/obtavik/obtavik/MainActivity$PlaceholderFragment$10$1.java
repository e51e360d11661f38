package net.obtavik.obtavik;

import android.content.DialogInterface;

class MainActivity$PlaceholderFragment$10$1 implements DialogInterface.OnClickListener {

    final MainActivity$PlaceholderFragment$10 outer;

    MainActivity$PlaceholderFragment$10$1(MainActivity$PlaceholderFragment$10 outer) {
        super();
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
