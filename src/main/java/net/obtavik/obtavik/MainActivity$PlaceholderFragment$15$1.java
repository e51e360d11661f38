package net.obtavik.obtavik;

import android.content.DialogInterface;

class MainActivity$PlaceholderFragment$15$1 implements DialogInterface.OnClickListener {

    final MainActivity$PlaceholderFragment$15 outer;

    MainActivity$PlaceholderFragment$15$1(MainActivity$PlaceholderFragment$15 outer) {
        super();
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
