package net.obtavik.obtavik;

import android.content.DialogInterface;

class MainActivity$PlaceholderFragment$18$1 implements DialogInterface.OnClickListener {

    final MainActivity$PlaceholderFragment$18 outer;

    MainActivity$PlaceholderFragment$18$1(MainActivity$PlaceholderFragment$18 outer) {
        super();
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
