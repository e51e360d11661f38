/*
 * Builds a video player fragment: newInstance puts the id into the arguments bundle and
 * onCreateView reads it back, returning a fresh WebView that loads the embed page. Instances must
 * therefore come from newInstance, since without arguments getArguments() is null.
 */
package net.obtavik.obtavik;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/** Plays one YouTube video in a WebView through YouTube's embed page. */
public class VideoFragment extends Fragment {

    private static final String ARG_VIDEO_ID = "video_id";

    public static VideoFragment newInstance(String videoId) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_VIDEO_ID, videoId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://www.youtube.com/embed/" + getArguments().getString(ARG_VIDEO_ID));
        return webView;
    }

}
