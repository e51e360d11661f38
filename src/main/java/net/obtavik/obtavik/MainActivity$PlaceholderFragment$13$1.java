package net.obtavik.obtavik;

import android.content.DialogInterface;

class MainActivity$PlaceholderFragment$13$1 implements DialogInterface.OnClickListener {

    final MainActivity$PlaceholderFragment$13 outer;

    MainActivity$PlaceholderFragment$13$1(MainActivity$PlaceholderFragment$13 outer) {
        super();
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
