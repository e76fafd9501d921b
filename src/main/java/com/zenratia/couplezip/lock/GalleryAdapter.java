/*
 * Adapts a list of drawable resource ids into view cells. For each position it inflates or reuses
 * a gallery_item layout and sets that cell's image from the id at that position.
 */
package com.zenratia.couplezip.lock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * Shows each drawable of the list in a gallery_item cell.
 */
public class GalleryAdapter extends ArrayAdapter<Integer> {

	public GalleryAdapter(Context context, int resource, List<Integer> drawableIds) {
		super(context, resource, drawableIds);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as it is and only its image is replaced, so every cell layout
		// needs an imgGalleryItem view.
		if (convertView == null) {
			// attachToRoot is false because the parent adds the returned view itself.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.gallery_item, parent,
					false);
		}
		ImageView image = convertView.findViewById(R.id.imgGalleryItem);
		image.setImageResource(getItem(position));
		return convertView;
	}
}
