package net.obtavik.obtavik;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class MainActivity$PlaceholderFragment$12$1 implements AdapterView.OnItemClickListener {

    private final List myListVideos;
    final MainActivity$PlaceholderFragment$12 outer;

    MainActivity$PlaceholderFragment$12$1(MainActivity$PlaceholderFragment$12 outer, List videos) {
        super();
        this.outer = outer;
        this.myListVideos = videos;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VideoFragment f = VideoFragment.newInstance((String) this.myListVideos.get(position));
        this.outer.fragment.getFragmentManager().beginTransaction().replace(R.id.videoFrameLayout1, f).commit();
    }

}
