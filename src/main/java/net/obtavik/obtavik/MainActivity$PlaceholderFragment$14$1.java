package net.obtavik.obtavik;

import android.content.DialogInterface;

class MainActivity$PlaceholderFragment$14$1 implements DialogInterface.OnClickListener {

    final MainActivity$PlaceholderFragment$14 outer;

    MainActivity$PlaceholderFragment$14$1(MainActivity$PlaceholderFragment$14 outer) {
        super();
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
