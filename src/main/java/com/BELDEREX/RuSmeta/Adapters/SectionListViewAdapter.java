/*
 * Shows sections as a menu list with a name and a checkbox image for each row. The checkbox shape
 * depends on whether the row is first, last or in between, and getCheck() picks fixed drawables or
 * the ControlStyle's checkbox resources. The ControlStyle is read once from the application when
 * the adapter is built. The last row has its separator cleared.
 */
package com.BELDEREX.RuSmeta.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.BELDEREX.RuSmeta.Data.Section;
import com.BELDEREX.RuSmeta.MainApplication;
import com.BELDEREX.RuSmeta.R;
import com.BELDEREX.RuSmeta.Utils.ControlStyle;
import com.SP.textviewpluslib.TextViewPlus;

import java.util.ArrayList;

public class SectionListViewAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;

    private Context context;
    private ControlStyle controlStyle;
    private ArrayList<Section> sections;

	public SectionListViewAdapter(Context _context,MainApplication application, ArrayList<Section> sections) {
        this.context=_context;
        // Read once, so a later style change is not seen until a new adapter is built.
        this.controlStyle=application.getPropertyChangeSupport().getControlStyle();
        this.sections=sections;
		// The inflater comes from the context passed to the constructor.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return sections.size();
	}

	@Override
	public Object getItem(int position) {
		return sections.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi;
		ViewHolderSection holder;

		if (convertView == null) {			
			vi = inflater.inflate(R.layout.list_item_menu, parent, false);
			holder = new ViewHolderSection();
			holder.LIMenuPoint = (ImageView) vi.findViewById(R.id.LIMenuPoint);
			holder.LIMenuName = (TextViewPlus) vi.findViewById(R.id.LIMenuName);
			holder.LIMenuSeparator=(ImageView)vi.findViewById(R.id.LIMenuSeparator);
			vi.setTag(holder);
		} else {
			vi = convertView;
			holder = (ViewHolderSection) vi.getTag();
		}

		try {
			String name = sections.get(position).getName();
            holder.LIMenuName.setText(name);
            // Position 0 is tested first, so a single-section list shows the first-row image with
            // a separator, not the last-row one.
            if(sections.get(position).getCheck()==false){
                if (position == 0) {
                    holder.LIMenuPoint.setImageResource(R.drawable.checkbox_1);
                    holder.LIMenuSeparator.setImageResource(R.drawable.table_separator);
                }

                else if (position == getCount()-1) {
                    holder.LIMenuPoint.setImageResource(R.drawable.checkbox_3);
                    // Resource 0 clears the separator under the bottom row.
                    holder.LIMenuSeparator.setImageResource(0);
                }
                else {
                    holder.LIMenuPoint.setImageResource(R.drawable.checkbox_2);
                    holder.LIMenuSeparator.setImageResource(R.drawable.table_separator);
                }
            }
            else {
                // Checked rows use the same position rules with the style's checkbox images.
                if (position == 0) {
                    holder.LIMenuPoint.setImageResource(controlStyle.getCheckbox_1ID());
                    holder.LIMenuSeparator.setImageResource(R.drawable.table_separator);
                }
                else if (position == getCount()-1) {
                    holder.LIMenuPoint.setImageResource(controlStyle.getCheckbox_3ID());
                    holder.LIMenuSeparator.setImageResource(0);
                }
                else {
                    holder.LIMenuPoint.setImageResource(controlStyle.getCheckbox_2ID());
                    holder.LIMenuSeparator.setImageResource(R.drawable.table_separator);
                }
            }

		} catch (Exception e) {

			// On failure the recycled row may keep text and images from its previous item.
			e.printStackTrace();
		}
		return vi;
	}
}
