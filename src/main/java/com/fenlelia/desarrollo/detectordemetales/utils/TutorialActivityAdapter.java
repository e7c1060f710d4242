/*
 * Fills a list from a string array using two row layouts: position 0 uses the title layout and
 * every other position the plain item layout. getViewTypeCount and getItemViewType tell the list
 * about the two kinds, so recycled views are reused only for rows of the same layout. A ViewHolder
 * stored as the view's tag keeps the row's TextView, so findViewById runs once per inflated view.
 */
package com.fenlelia.desarrollo.detectordemetales.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenlelia.desarrollo.detectordemetales.R;

public class TutorialActivityAdapter extends ArrayAdapter<String> {

    private String[] itemList;
    private LayoutInflater mInflater;
    private Typeface font;

    public TutorialActivityAdapter(Context context, int textViewResourceId, String[] objects, LayoutInflater inflater) {

        super(context, textViewResourceId, objects);
        // Kept so getView reads rows by index from the same array handed to ArrayAdapter.
        this.itemList = objects;
        this.mInflater = inflater;
    }


    @NonNull
    @Override

    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        String itm = itemList[position];
        ViewHolder holder = null;

        if (convertView == null) {

            // The layout is chosen only when a new view is inflated. A recycled view keeps the
            // layout it was inflated with, and getItemViewType gives it only rows of that layout.
            if (position == 0) {
                // Inflated without a parent; the list attaches the returned view itself.
                convertView = mInflater.inflate(R.layout.drawer_list_item_title, null, false);

            } else {
                convertView = mInflater.inflate(R.layout.drawer_list_item, null, false);
            }

            holder = new ViewHolder();
            holder.item = convertView.findViewById(R.id.textViewItem);
            convertView.setTag(holder);
        } else {
            // A recycled view got its tag when it was inflated, so the TextView lookup is skipped.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.item.setTypeface(font);
        holder.item.setText(itm);


        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Must match the layout choice in getView, and must return values from 0 to
        // getViewTypeCount() - 1.
        return position == 0 ? 0 : 1;
    }

    private class ViewHolder {

        TextView item;
    }
}
