/*
 * Shows section names in a single text view per row. Each name is passed through Html.fromHtml so
 * markup in it is rendered, and the raw string is used if that throws.
 */
package com.BELDEREX.RuSmeta.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.BELDEREX.RuSmeta.Data.Section;
import com.BELDEREX.RuSmeta.R;

import java.util.ArrayList;

public class SimpleListViewAdapter extends BaseAdapter {
    /**
     * Log tag made from the package and the class's simple name.
     */
    private static final String TAG = "com.BELDEREX.RuSmeta.Adapters."+SimpleListViewAdapter.class.getSimpleName();

    private LayoutInflater inflater = null;
    /**
     * Package-private, so other adapters in this package can reach the list directly.
     */
    ArrayList<Section> items;
    protected Context context;

	public SimpleListViewAdapter(Context _context, ArrayList<Section> _items) {
        this.items=_items;
		context = _context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi;
        ViewHolderSearchOutput holder;

		if (convertView == null) {
			// Inflated with a null parent, which the SuppressLint annotation above allows; the
			// item layout's root parameters are therefore ignored.
			vi = inflater.inflate(R.layout.list_item_simple, null);
			holder = new ViewHolderSearchOutput();
			holder.simple_name = (TextView) vi.findViewById(R.id.simple_name);
            vi.setTag(holder);
		} else {
			vi = convertView;
            holder = (ViewHolderSearchOutput) vi.getTag();
		}

		try {

            String name=items.get(position).getName();
            try {
                // If parsing throws, the plain name is shown, so a row always gets some text when
                // the name was read.
                holder.simple_name.setText(Html.fromHtml(name));
            } catch (Exception e) {
                holder.simple_name.setText(name);
            }


		} catch (Exception e) {

			e.printStackTrace();
		}
		return vi;
	}
}
