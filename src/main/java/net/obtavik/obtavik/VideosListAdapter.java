/*
 * Feeds a list view from three parallel lists: each row gets its title from the title list and an
 * image loaded through ImageLoader from the first list's entry at the same position. The row count
 * and item objects come from that first list, so the title list must hold at least as many
 * entries.
 */
package net.obtavik.obtavik;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class VideosListAdapter extends BaseAdapter {

	private Activity 	activity;
    private List 		data, dataTitle, dataSummary;
    private static 		LayoutInflater inflater=null;
    public 				ImageLoader 	imageLoader;
    private 			Activity context;
    
    /**
     * The lists are kept as given, so later changes to them reach the rows once the list view
     * refreshes.
     */
    public VideosListAdapter(Activity context, List d, List t, List s) 
    {
    		this.context = context;
            data=d;
            dataTitle=t;
            dataSummary=s;
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            imageLoader=new ImageLoader(context.getApplicationContext());
    }

    @Override
    public int getCount() 
    {
            return data.size();
    }

    @Override
    public Object getItem(int position) 
    {
            return data.get(position);
    }

    @Override
    public long getItemId(int position) 
    {
            // The position doubles as the id, so an id follows the slot and not the entry.
            return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        // convertView is not reused, so every call inflates a fresh row.
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.videoslist, null);

        TextView title 	= view.findViewById(R.id.TextView01); 
        
        title.setText(dataTitle.get(position) .toString()); 
       
        ImageView image	= view.findViewById(R.id.youtubevideoimage); 
        // The entry's toString() result is what ImageLoader receives as the image location.
        imageLoader.DisplayImage(data.get(position) .toString(), image);
        
		return view;
    }


}
