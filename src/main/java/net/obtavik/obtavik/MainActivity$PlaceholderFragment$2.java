package net.obtavik.obtavik;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

class MainActivity$PlaceholderFragment$2 implements DialogInterface.OnClickListener {
    
    final MainActivity.PlaceholderFragment fragment;
    private final CharSequence[] items;
    
    MainActivity$PlaceholderFragment$2(MainActivity.PlaceholderFragment fragment,
                                       CharSequence[] items) {
        super();
        this.fragment = fragment;
        this.items = items;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int item) {
        if (this.items[item].equals("Take Photo")) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            fragment.startActivityForResult(intent, 1);
        } else if (this.items[item].equals("Choose from Library")) {
            Intent intent = new Intent("android.intent.action.PICK",
                                       MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            fragment.startActivityForResult(Intent.createChooser(intent, "Select File"), 2);
        } else {
            if (this.items[item].equals("Cancel")) {
                dialog.dismiss();
            }
        }
    }
    
}
