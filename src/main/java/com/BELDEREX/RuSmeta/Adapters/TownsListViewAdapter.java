/*
 * Lists towns by name in one text view per row. Its background is set from the ControlStyle
 * colour, which is read once from the application when the adapter is built.
 */
package com.BELDEREX.RuSmeta.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.BELDEREX.RuSmeta.Data.Town;
import com.BELDEREX.RuSmeta.MainApplication;
import com.BELDEREX.RuSmeta.R;
import com.BELDEREX.RuSmeta.Utils.ControlStyle;
import com.SP.textviewpluslib.TextViewPlus;

import java.util.ArrayList;

public class TownsListViewAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;

    private Context context;
    private ControlStyle controlStyle;
    private ArrayList<Town> towns;

	public TownsListViewAdapter(Context _context,MainApplication application, ArrayList<Town> towns) {
        this.context=_context;
        // Read once here, so rows keep the style that was active when the adapter was created.
        this.controlStyle=application.getPropertyChangeSupport().getControlStyle();
        this.towns=towns;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return towns.size();
	}

	@Override
	public Object getItem(int position) {
		return towns.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi;
		ViewHolderTowns holder;

		if (convertView == null) {			
			vi = inflater.inflate(R.layout.list_item_town, parent, false);
			holder = new ViewHolderTowns();
			holder.LITown = (TextViewPlus) vi.findViewById(R.id.LITown);
            // The background is set only when the row is first inflated; recycled rows keep it,
            // which is enough because every row uses the same colour.
            holder.LITown.setBackgroundResource(controlStyle.getColorID());
			vi.setTag(holder);
		} else {
			vi = convertView;
			holder = (ViewHolderTowns) vi.getTag();
		}

		try {
			String name = towns.get(position).getName();
            holder.LITown.setText(name);

		} catch (Exception e) {

			// On failure the recycled row keeps the previous town's name.
			e.printStackTrace();
		}
		return vi;
	}
}
