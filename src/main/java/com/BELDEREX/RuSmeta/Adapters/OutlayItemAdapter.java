/*
 * Binds a list of Work items to RecyclerView rows that share one layout, each showing the name and
 * the count, cost and sum formatted with Utility.df. The list is held by reference, so the adapter
 * must be notified after the caller changes it.
 */
package com.BELDEREX.RuSmeta.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.BELDEREX.RuSmeta.Data.Work;
import com.BELDEREX.RuSmeta.R;
import com.BELDEREX.RuSmeta.Utils.Utility;
import com.SP.textviewpluslib.TextViewPlus;

import java.util.List;

public class OutlayItemAdapter extends RecyclerView.Adapter<OutlayItemAdapter.SimpleViewHolder> {
    private final Context context;
    private final List<Work> works;

    public OutlayItemAdapter(Context context, List<Work> works) {
        this.context = context;
        this.works = works;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates from the stored context rather than the parent's, with attachToRoot false
        // because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_outlay_view, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, final int position) {
        // Every text field is overwritten on each bind, so recycled rows show no stale values;
        // count and cost are shown even when zero, and no units are appended.
        holder.LIOutlayViewName.setText(works.get(position).getName());
        holder.LIOutlayViewCount.setText(Utility.df.format(works.get(position).getCount()));
        holder.LIOutlayViewCost.setText(Utility.df.format(works.get(position).getCost()));
        holder.LIOutlayViewSum.setText(Utility.df.format(works.get(position).getSum()));
    }

    @Override
    public int getItemCount() {
        return works.size();
    }

    /**
     * Looks up the five row views once per inflated row, so binding can skip findViewById; the
     * casts require the ids to have these types in list_item_outlay_view.
     */
    public class SimpleViewHolder extends RecyclerView.ViewHolder {
        public final ImageView LIOutlayViewSeparator;
        public final TextViewPlus LIOutlayViewName;
        public final TextViewPlus LIOutlayViewCount;
        public final TextViewPlus LIOutlayViewCost;
        public final TextViewPlus LIOutlayViewSum;

        public SimpleViewHolder(View view) {
            super(view);
            LIOutlayViewName = (TextViewPlus) view.findViewById(R.id.LIOutlayViewName);
            LIOutlayViewCount = (TextViewPlus) view.findViewById(R.id.LIOutlayViewCount);
            LIOutlayViewCost = (TextViewPlus) view.findViewById(R.id.LIOutlayViewCost);
            LIOutlayViewSum = (TextViewPlus) view.findViewById(R.id.LIOutlayViewSum);
            LIOutlayViewSeparator = (ImageView) view.findViewById(R.id.LIOutlayViewSeparator);
        }
    }
}
