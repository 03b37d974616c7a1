/*
 * Shows CostMaterial entries as table rows with name, count, cost and sum, plus a marker image and
 * a separator under the row. The marker depends on two things: the row's place in the list (first,
 * middle or last) and whether its count is zero. Zero-count rows use fixed drawables, while other
 * rows take resource ids from the ControlStyle obtained from the application in the constructor.
 * The last row gets no separator image.
 */
package com.BELDEREX.RuSmeta.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BELDEREX.RuSmeta.Data.CostMaterial;
import com.BELDEREX.RuSmeta.MainApplication;
import com.BELDEREX.RuSmeta.R;
import com.BELDEREX.RuSmeta.Utils.ControlStyle;
import com.BELDEREX.RuSmeta.Utils.Utility;

import java.util.List;

public class MaterialsWorkListViewAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<CostMaterial> costMaterials;
    /**
     * Obtained once in the constructor; its checkbox resource ids are read again on every bind.
     */
    private ControlStyle controlStyle;

    public MaterialsWorkListViewAdapter(Context context, MainApplication mainApplication, List<CostMaterial> costMaterials) {
        this.costMaterials = costMaterials;
        controlStyle = mainApplication.getPropertyChangeSupport().getControlStyle();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return costMaterials.size();
    }

    @Override
    public Object getItem(int position) {
        return costMaterials.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolderMaterialsWork holder;

        // Inflates against the parent without attaching, so the layout's own params apply while
        // the ListView still does the attaching; later calls reuse the holder from the tag.
        if (convertView == null) {
            v = inflater.inflate(R.layout.list_item_related, parent, false);
            holder = new ViewHolderMaterialsWork();
            holder.LIRelatedWorkPoint = (ImageView) v.findViewById(R.id.LIRelatedWorkPoint);
            holder.LIRelatedWorkName = (TextView) v.findViewById(R.id.LIRelatedWorkName);
            holder.LIRelatedWorkSeparator = (ImageView) v.findViewById(R.id.LIRelatedWorkSeparator);
            holder.LIRelatedWorkCount = (TextView) v.findViewById(R.id.LIRelatedWorkCount);
            holder.LIRelatedWorkCost = (TextView) v.findViewById(R.id.LIRelatedWorkCost);
            holder.LIRelatedWorkSum = (TextView) v.findViewById(R.id.LIRelatedWorkSum);
            v.setTag(holder);
        } else {
            holder = (ViewHolderMaterialsWork) v.getTag();
        }
        // A failure while binding is printed, and the partly filled row is returned.
        try {
            String name_material = costMaterials.get(position).getName_material();
            holder.LIRelatedWorkName.setText(name_material);
            double count = costMaterials.get(position).getCount();
            double cost = costMaterials.get(position).getCost();
            double sum = costMaterials.get(position).getSum();
            // Count goes through Double.toString, so 2 shows as "2.0", while cost and sum go
            // through Utility.df.
            holder.LIRelatedWorkCount.setText(Double.toString(count));
            holder.LIRelatedWorkCost.setText(Utility.df.format(cost));
            holder.LIRelatedWorkSum.setText(Utility.df.format(sum));
            // Only a count of exactly 0.0 selects the fixed drawables; any other value, including
            // a negative one, uses the style's ids.
            if (costMaterials.get(position).getCount() == 0) {
                // The checks run in the order first, last, middle. With a single row, position 0
                // is both first and last, so it takes the first-row image and keeps the separator.
                if (position == 0) {
                    holder.LIRelatedWorkPoint.setImageResource(R.drawable.checkbox_1);
                    holder.LIRelatedWorkSeparator.setImageResource(R.drawable.table_separator);
                } else if (position == getCount() - 1) {
                    holder.LIRelatedWorkPoint.setImageResource(R.drawable.checkbox_3);
                    // Resource id 0 clears the image. Every branch sets both images, so a recycled
                    // row never keeps an image from an earlier position.
                    holder.LIRelatedWorkSeparator.setImageResource(0);
                } else {
                    holder.LIRelatedWorkPoint.setImageResource(R.drawable.checkbox_2);
                    holder.LIRelatedWorkSeparator.setImageResource(R.drawable.table_separator);
                }
            } else {
                if (position == 0) {
                    holder.LIRelatedWorkPoint.setImageResource(controlStyle.getCheckbox_1ID());
                    holder.LIRelatedWorkSeparator.setImageResource(R.drawable.table_separator);
                } else if (position == getCount() - 1) {
                    holder.LIRelatedWorkPoint.setImageResource(controlStyle.getCheckbox_3ID());
                    holder.LIRelatedWorkSeparator.setImageResource(0);
                } else {
                    // A middle row with a nonzero count takes the style's second checkbox id and
                    // keeps the separator.
                    holder.LIRelatedWorkPoint.setImageResource(controlStyle.getCheckbox_2ID());
                    holder.LIRelatedWorkSeparator.setImageResource(R.drawable.table_separator);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }
}
