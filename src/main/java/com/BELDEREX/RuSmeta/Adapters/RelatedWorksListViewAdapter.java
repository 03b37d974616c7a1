/*
 * Lists related works with their name, count, cost and sum, plus a checkbox image. The image shape
 * depends on the row's position (first, last or middle), and the image set depends on getCheck().
 * Unchecked rows use fixed drawables. Checked rows use the ControlStyle checkbox resources, read
 * once in the constructor. The last row gets no separator.
 */
package com.BELDEREX.RuSmeta.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BELDEREX.RuSmeta.Data.Work;
import com.BELDEREX.RuSmeta.MainApplication;
import com.BELDEREX.RuSmeta.R;
import com.BELDEREX.RuSmeta.Utils.ControlStyle;
import com.BELDEREX.RuSmeta.Utils.Utility;

import java.util.List;

public class RelatedWorksListViewAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
    private List<Work> relatedWorks;
    private ControlStyle controlStyle;

	public RelatedWorksListViewAdapter(Context _context,MainApplication application, List<Work> relatedWorks) {
        this.relatedWorks=relatedWorks;
        // The style is read once here, so style changes made later are not seen by this adapter.
        controlStyle=application.getPropertyChangeSupport().getControlStyle();
		inflater = LayoutInflater.from(_context);
	}

	@Override
	public int getCount() {
		return relatedWorks.size();
	}

	@Override
	public Object getItem(int position) {
		return relatedWorks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi;
        ViewHolderRelatedWorks holder;

        if (convertView == null) {
			// Inflated against the parent without attaching it, so the layout's root parameters
			// are applied.
			vi = inflater.inflate(R.layout.list_item_related, parent,false);
            holder = new ViewHolderRelatedWorks();
            holder.LIRelatedWorkPoint = (ImageView)vi.findViewById(R.id.LIRelatedWorkPoint);
            holder.LIRelatedWorkName = (TextView)vi.findViewById(R.id.LIRelatedWorkName);
            holder.LIRelatedWorkSeparator=(ImageView)vi.findViewById(R.id.LIRelatedWorkSeparator);
            holder.LIRelatedWorkCount=(TextView)vi.findViewById(R.id.LIRelatedWorkCount);
            holder.LIRelatedWorkCost=(TextView)vi.findViewById(R.id.LIRelatedWorkCost);
            holder.LIRelatedWorkSum=(TextView)vi.findViewById(R.id.LIRelatedWorkSum);
			vi.setTag(holder);
		} else {
			vi = convertView;
            holder = (ViewHolderRelatedWorks) vi.getTag();
		}

		try {
            String name = relatedWorks.get(position).getName();
            holder.LIRelatedWorkName.setText(name);
            double count = relatedWorks.get(position).getCount();
            double cost = relatedWorks.get(position).getCost();
            double sum = relatedWorks.get(position).getSum();
            // The count uses Double.toString, so 2 shows as "2.0", while cost and sum go through
            // Utility.df.
            holder.LIRelatedWorkCount.setText(Double.toString(count));
            holder.LIRelatedWorkCost.setText(Utility.df.format(cost));
            holder.LIRelatedWorkSum.setText(Utility.df.format(sum));

            // Position 0 is tested before the last position, so in a one-item list (getCount() is
            // 1, position 0) the only row gets the first-row checkbox and a separator.
            if(relatedWorks.get(position).getCheck()==false){
                if (position == 0 ) {
                    holder.LIRelatedWorkPoint.setImageResource(R.drawable.checkbox_1);
                    holder.LIRelatedWorkSeparator.setImageResource(R.drawable.table_separator);
                }
                else
                if (position == getCount() - 1) {
                    holder.LIRelatedWorkPoint.setImageResource(R.drawable.checkbox_3);
                    // Resource 0 clears the image, so the bottom row has no separator line.
                    holder.LIRelatedWorkSeparator.setImageResource(0);

                }
                else {
                    holder.LIRelatedWorkPoint.setImageResource(R.drawable.checkbox_2);
                    holder.LIRelatedWorkSeparator.setImageResource(R.drawable.table_separator);

                }
            }else {
                // Same position layout as the unchecked branch, but with the style's checkbox
                // images.
                if (position == 0 ) {
                    holder.LIRelatedWorkPoint.setImageResource(controlStyle.getCheckbox_1ID());
                    holder.LIRelatedWorkSeparator.setImageResource(R.drawable.table_separator);
                }
                else
                if (position == getCount() - 1) {
                    holder.LIRelatedWorkPoint.setImageResource(controlStyle.getCheckbox_3ID());
                    holder.LIRelatedWorkSeparator.setImageResource(0);
                }
                else {
                    holder.LIRelatedWorkPoint.setImageResource(controlStyle.getCheckbox_2ID());
                    holder.LIRelatedWorkSeparator.setImageResource(R.drawable.table_separator);
                }
            }
		} catch (Exception e) {

			// On failure the recycled row may keep values from its previous item.
			e.printStackTrace();
		}
		return vi;
	}
}
