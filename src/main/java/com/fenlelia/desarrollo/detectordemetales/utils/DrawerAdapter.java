/*
 * Adapts a fixed array of menu labels to drawer rows that use three different layouts. getView
 * inflates a row only when the list offers no recycled view. It keeps the row's TextView and
 * original text colors in a ViewHolder stored as the view's tag, then sets the label and paints
 * position 4 red. getViewTypeCount and getItemViewType must agree with the layout choice in
 * getView, or a recycled row with the wrong layout could be handed back.
 */
package com.fenlelia.desarrollo.detectordemetales.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenlelia.desarrollo.detectordemetales.R;

public class DrawerAdapter extends ArrayAdapter<String> {

    private LayoutInflater mInflater;

    /**
     * This is the same array given to the superclass, so the list's item count comes from it and
     * every position passed to getView falls inside it.
     */
    private String[] itemList;

    private SharedPreferences pref;

    /**
     * resource is passed only to ArrayAdapter. getView inflates its own layouts, so resource does
     * not decide how rows look here.
     */
    public DrawerAdapter(Context context, int resource, String[] objects, LayoutInflater inflater) {

        super(context, resource, objects);

        itemList = objects; // Array con los item del menu

        mInflater = inflater;

        pref = context.getSharedPreferences(Constants.MY_PREFERENCIAS, Context.MODE_PRIVATE);

    }


    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        View view = convertView;

        String item = itemList[position];

        ViewHolder viewHolder;

        // Only new rows choose a layout: 0 and 5 use the title layout, 3 the PRO layout, and every
        // other position, including any past 10, the plain item layout. getItemViewType keeps a
        // recycled row to rows of its own layout.
        if (convertView == null) {

            // define el tipo de vista según la posición del menu

            switch (position) {

                case 0:
                    // With a null root, layout_ attributes on the layout's root element are
                    // ignored when it is inflated.
                    view = mInflater.inflate(R.layout.drawer_list_item_title, null, false);
                    break;

                case 1:
                    view = mInflater.inflate(R.layout.drawer_list_item, null, false);
                    break;

                case 2:
                    view = mInflater.inflate(R.layout.drawer_list_item, null, false);
                    break;

                case 3:

                    view = mInflater.inflate(R.layout.drawer_list_item_pro, null, false);

                    break;

                case 4:
                    view = mInflater.inflate(R.layout.drawer_list_item, null, false);
                    break;

                case 5:
                    view = mInflater.inflate(R.layout.drawer_list_item_title, null, false);
                    break;

                case 6:
                    view = mInflater.inflate(R.layout.drawer_list_item, null, false);
                    break;

                case 7:
                    view = mInflater.inflate(R.layout.drawer_list_item, null, false);
                    break;

                case 8:
                    view = mInflater.inflate(R.layout.drawer_list_item, null, false);
                    break;

                case 9:
                    view = mInflater.inflate(R.layout.drawer_list_item, null, false);
                    break;

                case 10:
                    view = mInflater.inflate(R.layout.drawer_list_item, null, false);
                    break;

                default:

                    view = mInflater.inflate(R.layout.drawer_list_item, null, false);

                    break;

            }

            viewHolder = new ViewHolder();

            // Each of the three layouts must contain textViewItem, or the next line fails with a
            // NullPointerException.
            viewHolder.item = view.findViewById(R.id.textViewItem);
            // These colors are read right after inflation, before any setTextColor call, so they
            // are the layout's own colors and can undo the red later.
            viewHolder.colors = viewHolder.item.getTextColors();

            view.setTag(viewHolder);

        } else {

            // A recycled view carries the ViewHolder that was set when it was inflated.
            viewHolder = (ViewHolder) view.getTag();

        }

        viewHolder.item.setText(item);

        if (position == 4) {
            viewHolder.item.setTextColor( Color.RED);  // pone rojo al texto del item del drawer
        } else {
            viewHolder.item.setTextColor(viewHolder.colors); // a recycled row 4 loses its red
        }

        return view;

    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0, 1 and 2), and each
        // of those values must be below this count.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, position 5 gives 0 (title), position 3 gives 1 (PRO) and position 7 gives 2
        // (plain item).
        return position == 0 || position == 5 ? 0 : position == 3 ? 1 : 2;
    }

    private class ViewHolder {

        TextView item;

        CheckBox checkBox;

        /**
         * The row's original text colors, restored for every position except 4.
         */
        ColorStateList colors;

    }

}
