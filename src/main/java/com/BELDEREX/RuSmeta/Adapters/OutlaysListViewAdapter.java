/*
 * Lists outlays by name and highlights the current one. The constructor registers a listener under
 * OUTLAY_ID_TAG on the application's property-change support. Each event calls
 * notifyDataSetChanged, so getView recolours rows by comparing each outlay's id with
 * getCurrentOutlayID. The listener stays registered until release() removes it.
 */
package com.BELDEREX.RuSmeta.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BELDEREX.RuSmeta.CustomPropertyChangeSupport;
import com.BELDEREX.RuSmeta.Data.Outlay;
import com.BELDEREX.RuSmeta.MainApplication;
import com.BELDEREX.RuSmeta.R;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

public class OutlaysListViewAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
    /**
     * Replaced by the list passed to the constructor, which is kept by reference.
     */
    private List<Outlay> outlays = new ArrayList<Outlay>();
    private MainApplication application;

    public OutlaysListViewAdapter(Context _context, List<Outlay> _outlays, MainApplication _application) {

        outlays = _outlays;
        application=_application;
        // Works because field initializers run before the constructor body, so
        // propertyChangeListener is already set here.
        application.getPropertyChangeSupport().addPropertyChangeListener(CustomPropertyChangeSupport.OUTLAY_ID_TAG, propertyChangeListener);
		inflater = LayoutInflater.from(_context);
	}

	@Override
	public int getCount() {
		return outlays.size();
	}

	@Override
	public Object getItem(int position) {
		return outlays.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids move when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi;
		ViewHolderFolders holder;

		if (convertView == null) {			
			// Inflated with a null parent, so layout parameters on the item layout's root are not
			// applied.
			vi = inflater.inflate(R.layout.outlays_list_item, null);
			holder = new ViewHolderFolders();
			holder.tvname = (TextView) vi.findViewById(R.id.name);
			holder.imgSeparator= (ImageView) vi.findViewById(R.id.imgSeparator);
			vi.setTag(holder);
		} else {
			vi = convertView;
			holder = (ViewHolderFolders) vi.getTag();
		}

		try {
            // The current outlay gets the style's colour and all others white; both branches set a
            // colour because a recycled row may still carry the highlight.
            if(outlays.get(position).getId()==application.getPropertyChangeSupport().getCurrentOutlayID())
            {
                holder.tvname.setTextColor(application.getApplicationContext().getResources().getColor(application.getPropertyChangeSupport().getControlStyle().getColorID()));
            }
            else
            {
                holder.tvname.setTextColor(Color.WHITE);
            }


            String name = outlays.get(position).getNameOutlayWork();
            holder.tvname.setText(name);
		} catch (Exception e) {
            Log.e("AAAAAAAAAAAAAAAAAAAA", "BEDA");
			e.printStackTrace();
		}
		return vi;
	}

    /**
     * Any event under OUTLAY_ID_TAG redraws every row; the event's values are ignored, since
     * getView reads the current id itself.
     */
    private PropertyChangeListener propertyChangeListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            OutlaysListViewAdapter.this.notifyDataSetChanged();
        }
    };

    /**
     * Stops the redraws once the list that shows this adapter is gone.
     */
    public void release() {
        application.getPropertyChangeSupport().removePropertyChangeListener(CustomPropertyChangeSupport.OUTLAY_ID_TAG, propertyChangeListener);
    }

   }
