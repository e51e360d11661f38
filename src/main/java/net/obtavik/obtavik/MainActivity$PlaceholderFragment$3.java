package net.obtavik.obtavik;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

class MainActivity$PlaceholderFragment$3 implements View.OnClickListener {

    private final EditText phoneText;
    final MainActivity.PlaceholderFragment fragment;

    MainActivity$PlaceholderFragment$3(MainActivity.PlaceholderFragment fragment, EditText phoneText) {
        super();
        this.fragment = fragment;
        this.phoneText = phoneText;
    }

    @Override
    public void onClick(View v) {
        String phone = this.phoneText.getText().toString();
        new AlertDialog.Builder(this.fragment.getActivity())
                .setTitle("Confirm your number")
                .setMessage(phone)
                .setPositiveButton("OK", new MainActivity$PlaceholderFragment$3$1(this, phone))
                .setNegativeButton("Cancel", null)
                .show();
    }

}
