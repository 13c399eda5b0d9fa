/*
 * Adapter that shows each string of an array as one grid cell, with the position doubling as the
 * item id.
 */
package com.jalnenix.triviahorcado.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnenix.triviahorcado.R;

public class GridItemAdapterLetras extends BaseAdapter {

    private Context context;
    private final String[] textViewValues;

    public GridItemAdapterLetras(Context context, String[] textViewValues) {

        this.context = context;
        this.textViewValues = textViewValues;
    }

    /**
     * Reuses the recycled cell when the grid passes one and inflates letra_griditem only
     * otherwise; either way the label is set again for the position, so a reused cell never keeps
     * stale text.
     */
    @Override
    public View getView(int position, View gridView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (gridView == null) {
            // get layout from letra_griditem.xml
            gridView = inflater.inflate(R.layout.letra_griditem, null);
        }

        TextView textView = gridView.findViewById(R.id.grid_item_label);
        textView.setText(textViewValues[position]);

        return gridView;
    }

    /**
     * The array is kept by reference and its length fixes the cell count; with 27 strings,
     * positions run 0 to 26.
     */
    @Override
    public int getCount() {
        return textViewValues.length;
    }

    @Override
    public Object getItem(int position) {
        return  textViewValues[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
