/*
 * Shows a mixed list of Work, Section and ProcentWork objects and plain String advice lines in a
 * RecyclerView, with one row layout for each kind. getItemViewType turns each item's runtime class
 * into a view-type code. onCreateViewHolder inflates the layout for that code and wraps it in the
 * matching holder. onBindViewHolder works out the code again and casts both holder and item to
 * fill in the views. Each holder looks up its child views once, so binding only sets text, colours
 * and visibility.
 */
package com.BELDEREX.RuSmeta.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.BELDEREX.RuSmeta.Data.ProcentWork;
import com.BELDEREX.RuSmeta.Data.Section;
import com.BELDEREX.RuSmeta.Data.Work;
import com.BELDEREX.RuSmeta.R;
import com.BELDEREX.RuSmeta.Utils.ControlStyle;
import com.BELDEREX.RuSmeta.Utils.Utility;
import com.SP.textviewpluslib.TextViewPlus;

import java.util.List;

public class OutlayRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder; they only need to be distinct from one another.
     */
    public static final int VIEW_TYPE_WORK = 0;
    public static final int VIEW_TYPE_SECTION = 1;
    public static final int VIEW_TYPE_PROCENT_WORK = 2;
    public static final int VIEW_TYPE_PROCENT_ADVICE = 3;
    /**
     * List order is display order, and each element's class alone decides which row layout it
     * gets.
     */
    private List<Object> items;
    /**
     * Supplies the section title colour and the section separator image resource.
     */
    private ControlStyle controlStyle;
    private Context context;

    /**
     * The list is kept by reference, so later changes to it show only after the caller notifies
     * the adapter.
     */
    public OutlayRecycleViewAdapter(Context context,List<Object> items,ControlStyle controlStyle) {
        this.items = items;
        this.controlStyle = controlStyle;
        this.context=context;
    }


    @Override
    public int getItemViewType(int position) {
        // Classes are tested in the order Work, Section, ProcentWork, and the first match decides
        // the row type.
        if (items.get(position) instanceof Work) {
            return VIEW_TYPE_WORK;
        } else
        if (items.get(position) instanceof Section) {
            return VIEW_TYPE_SECTION;
        } else
        if (items.get(position) instanceof ProcentWork) {
            return VIEW_TYPE_PROCENT_WORK;
        }
        // Anything that is not one of the three classes above, meant to be a String advice line,
        // falls through to here.
        return VIEW_TYPE_PROCENT_ADVICE;
    }




    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_WORK:
                return new WorkViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_outlay_view, parent, false));
            case VIEW_TYPE_SECTION:
                return new SectionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_outlay_view_title, parent, false));
            case VIEW_TYPE_PROCENT_WORK:
                return new ProcentWorkViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_procent_work_outlay, parent, false));
            case VIEW_TYPE_PROCENT_ADVICE:
                return new ProcentWorkAdviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_procent_work_advice, parent, false));
        }

        // Fallback for a viewType outside the four codes; getItemViewType never returns such a
        // code, so this bare TextView holder is reached only if a caller passes its own type.
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {

        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The type is recomputed from the item, and the casts below rely on the holder having been
        // created for that same type.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_WORK:
                WorkViewHolder workHolder = (WorkViewHolder)holder;
                Work work=(Work)items.get(position);

                workHolder.LIOutlayViewName.setText(work.getName());

                // A zero count hides count, cost and separator, so the row shows only the name and
                // the sum; for example count 0 and sum 1500 shows just the name and the formatted
                // 1500.
                if(work.getCount()!=0)
                {
                    workHolder.LIOutlayViewCount.setText(Utility.df.format(work.getCount()));
                    workHolder.LIOutlayViewCost.setText(Utility.df.format(work.getCost()));

                    if(work.getUnits() != null){
                        try{
                            // Units may contain HTML markup; if Html.fromHtml throws, the raw
                            // units string is appended instead. Appending works only because
                            // setText above resets the count text on every bind.
                            workHolder.LIOutlayViewCount.append(" "+ Html.fromHtml(work.getUnits()));
                        }catch (Exception e){
                            workHolder.LIOutlayViewCount.append(" "+work.getUnits());
                        }
                    }
                    // Visibility is set in both branches because holders are recycled; a row first
                    // bound with a zero count would otherwise stay hidden when reused for a
                    // nonzero one.
                    workHolder.LIOutlayViewCount.setVisibility(View.VISIBLE);
                    workHolder.LIOutlayViewCost.setVisibility(View.VISIBLE);
                    workHolder.LIOutlayViewSeparator.setVisibility(View.VISIBLE);
                }else
                {
                    workHolder.LIOutlayViewCount.setVisibility(View.GONE);
                    workHolder.LIOutlayViewCost.setVisibility(View.GONE);
                    workHolder.LIOutlayViewSeparator.setVisibility(View.GONE);
                }
                workHolder.LIOutlayViewSum.setText(Utility.df.format(work.getSum()));
                break;
            case VIEW_TYPE_SECTION:
                SectionViewHolder sectionHolder = (SectionViewHolder)holder;
                Section s=(Section)items.get(position);
                sectionHolder.TitleItemSectionName.setText(s.getName());
                // The style holds a colour resource ID, which is resolved to a colour value
                // through the context's resources.
                sectionHolder.TitleItemSectionName.setTextColor(context.getResources().getColor(controlStyle.getColorID()));
                sectionHolder.TitleItemSectionSeparator.setImageResource(controlStyle.getTableSeparatorID());
                break;
            case VIEW_TYPE_PROCENT_WORK:
                final ProcentWorkViewHolder procentHolder = (ProcentWorkViewHolder)holder;
                ProcentWork procentWork=(ProcentWork)items.get(position);
                procentHolder.LIProcentWorkName.setText(procentWork.getName());
                // The count is shown raw with a percent sign, e.g. a count that prints as 15 gives
                // "15%"; the sum is concatenated as is and does not go through Utility.df like
                // work sums.
                procentHolder.LIProcentWorkProcent.setText(procentWork.getCount()+"%");
                procentHolder.LIProcentWorkSum.setText(procentWork.getSum()+"");
                break;
            case VIEW_TYPE_PROCENT_ADVICE:
                ProcentWorkAdviceViewHolder adviceHolder = (ProcentWorkAdviceViewHolder)holder;
                // The item must be a String here; any other class that reaches this branch throws
                // ClassCastException.
                String text=(String) items.get(position);
                adviceHolder.LIProcentWorkAdvice.setText(text);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Holder for Work rows; its five views are looked up once, when the row is inflated.
     */
    class WorkViewHolder extends RecyclerView.ViewHolder {
        public final TextViewPlus LIOutlayViewName, LIOutlayViewCount, LIOutlayViewCost, LIOutlayViewSum;
        public final ImageView LIOutlayViewSeparator;

        public WorkViewHolder(View itemView) {
            super(itemView);

            LIOutlayViewName = (TextViewPlus) itemView.findViewById(R.id.LIOutlayViewName);
            LIOutlayViewCount = (TextViewPlus) itemView.findViewById(R.id.LIOutlayViewCount);
            LIOutlayViewCost = (TextViewPlus) itemView.findViewById(R.id.LIOutlayViewCost);
            LIOutlayViewSum = (TextViewPlus) itemView.findViewById(R.id.LIOutlayViewSum);
            LIOutlayViewSeparator = (ImageView) itemView.findViewById(R.id.LIOutlayViewSeparator);
        }
    }

    /**
     * Holder for section title rows: the name text and the separator image recoloured from the
     * style.
     */
    class SectionViewHolder extends RecyclerView.ViewHolder {
        private TextViewPlus TitleItemSectionName;
        private ImageView TitleItemSectionSeparator;

        public SectionViewHolder(View itemView) {
            super(itemView);
            TitleItemSectionName=(TextViewPlus)itemView.findViewById(R.id.TitleItemSectionName);
            TitleItemSectionSeparator=(ImageView)itemView.findViewById(R.id.TitleItemSectionSeparator);
        }
    }



    /**
     * Holder for percentage rows: name, percent and sum text views.
     */
    class ProcentWorkViewHolder extends RecyclerView.ViewHolder {
        private TextViewPlus LIProcentWorkName, LIProcentWorkProcent, LIProcentWorkSum;

        public ProcentWorkViewHolder(View itemView) {
            super(itemView);
            LIProcentWorkName = (TextViewPlus)itemView.findViewById(R.id.LIProcentWorkName);
            LIProcentWorkProcent = (TextViewPlus)itemView.findViewById(R.id.LIProcentWorkProcent);
            LIProcentWorkSum = (TextViewPlus)itemView.findViewById(R.id.LIProcentWorkSum);
        }
    }
    /**
     * Holder for the single text view of an advice row.
     */
    class ProcentWorkAdviceViewHolder extends RecyclerView.ViewHolder {
        private TextViewPlus LIProcentWorkAdvice;

        public ProcentWorkAdviceViewHolder(View itemView) {
            super(itemView);
            LIProcentWorkAdvice = (TextViewPlus)itemView.findViewById(R.id.LIProcentWorkAdvice);
        }
    }
}
