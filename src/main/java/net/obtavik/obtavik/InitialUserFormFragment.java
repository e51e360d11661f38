/*
 * Inflates the initial user form and wires its home button to put the Fragment1 held in
 * codeverifyFragment.fragment1 into the container, replacing this form.
 */
package net.obtavik.obtavik;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class InitialUserFormFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.initialuserform, container, false);
        rootView.findViewById(R.id.homeButton).setOnClickListener(v -> getFragmentManager().beginTransaction()
                .replace(R.id.container, codeverifyFragment.fragment1).commit());
        return rootView;
    }

}
