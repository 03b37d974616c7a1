/*
 * Lays out a mixed list for a RecyclerView: Work rows, Section titles, ProcentWork rows and plain
 * advice strings, each with its own layout and holder. getItemViewType picks the type from the
 * item's runtime class, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * casts the holder and the item back to that type and fills the fields. An item of any other class
 * is treated as advice and cast to String when bound, so the list must hold only those four kinds.
 */
package com.BELDEREX.RuSmeta.Adapters;

import android.content.Context;
import android.graphics.Color;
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
import com.BELDEREX.RuSmeta.Utils.Utility;
import com.SP.textviewpluslib.TextViewPlus;

import java.util.List;

public class OutlayExcelRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These values exist only to pair getItemViewType with the create and bind switches; they must
     * stay distinct.
     */
    private static final int VIEW_TYPE_WORK = 0;
    private static final int VIEW_TYPE_SECTION = 1;
    private static final int VIEW_TYPE_PROCENT_WORK = 2;
    private static final int VIEW_TYPE_PROCENT_ADVICE = 3;
    /**
     * Held by reference, so item counts and binds read the caller's live list.
     */
    private List<Object> items;
    private Context context;

    public OutlayExcelRecycleViewAdapter(Context context, List<Object> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The instanceof tests run in order Work, Section, ProcentWork, and the first match wins.
        if (items.get(position) instanceof Work) {
            return VIEW_TYPE_WORK;
        } else if (items.get(position) instanceof Section) {
            return VIEW_TYPE_SECTION;
        } else if (items.get(position) instanceof ProcentWork) {
            return VIEW_TYPE_PROCENT_WORK;
        } else {
            // Anything else becomes advice, so an item that is not a String fails with
            // ClassCastException when bound.
            return VIEW_TYPE_PROCENT_ADVICE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_WORK:
                // Each branch inflates with the parent and attachToRoot false, because
                // RecyclerView adds the row itself.
                View LIOutlaysView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_outlay_view_excel, parent, false);
                return new WorkViewHolder(LIOutlaysView);
            case VIEW_TYPE_SECTION:
                View TitleListItem = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_outlay_view_excel_title, parent, false);
                return new SectionViewHolder(TitleListItem);
            case VIEW_TYPE_PROCENT_WORK:
                View ProcentListItem = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_procent_work_excel_outlay, parent, false);
                return new ProcentWorkViewHolder(ProcentListItem);
            case VIEW_TYPE_PROCENT_ADVICE:
                View ProcentWorkAdvice = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_procent_work_advice, parent, false);
                return new ProcentWorkAdviceViewHolder(ProcentWorkAdvice);
            default:
                // getItemViewType returns only the four types above, so this empty TextView holder
                // is just a fallback that avoids returning null.
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Recomputes the type from the position, which matches the holder's type as long as the
        // list is unchanged between create and bind.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_WORK:
                WorkViewHolder workHolder = (WorkViewHolder) holder;
                Work workOutlay = (Work) items.get(position);
                workHolder.LIOutlayViewName.setText(workOutlay.getName());
                // A count of 0 hides the count and cost columns, leaving name and sum. Any other
                // count shows both and makes them visible again, which matters because holders are
                // recycled.
                if (workOutlay.getCount() != 0) {
                    // setText replaces any units appended during an earlier bind, so the append
                    // below does not pile up.
                    workHolder.LIOutlayViewCount.setText(Utility.df.format(workOutlay.getCount()));
                    workHolder.LIOutlayViewCost.setText(Utility.df.format(workOutlay.getCost()));
                    if (workOutlay.getUnits() != null) {
                        try {
                            // Units may hold HTML markup. Concatenating the Spanned result keeps
                            // only its text, so entities are decoded but styling is dropped.
                            workHolder.LIOutlayViewCount.append(" " + Html.fromHtml(workOutlay.getUnits()));
                        } catch (Exception e) {
                            // If the HTML conversion throws, the raw units string is appended
                            // instead.
                            workHolder.LIOutlayViewCount.append(" " + workOutlay.getUnits());
                        }
                    }
                    workHolder.LIOutlayViewCount.setVisibility(View.VISIBLE);
                    workHolder.LIOutlayViewCost.setVisibility(View.VISIBLE);
                } else {
                    workHolder.LIOutlayViewCount.setVisibility(View.GONE);
                    workHolder.LIOutlayViewCost.setVisibility(View.GONE);
                }
                // The sum is shown for every work, whatever its count.
                workHolder.LIOutlayViewSum.setText(Utility.df.format(workOutlay.getSum()));
                break;
            case VIEW_TYPE_SECTION:
                SectionViewHolder sectionHolder = (SectionViewHolder) holder;
                Section sectionWork = (Section) items.get(position);
                sectionHolder.TitleItemSectionName.setText(sectionWork.getName());
                break;
            case VIEW_TYPE_PROCENT_WORK:
                ProcentWorkViewHolder procentHolder = (ProcentWorkViewHolder) holder;
                ProcentWork procentWork = (ProcentWork) items.get(position);
                procentHolder.LIProcentWorkName.setText(procentWork.getName());
                // The count is shown as a percentage, while the sum goes through string
                // concatenation rather than Utility.df, so 1500.0 appears as "1500.0".
                procentHolder.LIProcentWorkProcent.setText(procentWork.getCount() + "%");
                procentHolder.LIProcentWorkSum.setText("" + procentWork.getSum() + "");
                break;
            case VIEW_TYPE_PROCENT_ADVICE:
                ProcentWorkAdviceViewHolder advice = (ProcentWorkAdviceViewHolder) holder;
                String ProcentAdvice = (String) items.get(position);
                advice.LIProcentWorkAdvice.setText(ProcentAdvice);
                // The colour is set on every bind, so advice rows always draw black text.
                advice.LIProcentWorkAdvice.setTextColor(Color.BLACK);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Resolves the four text views once per inflated row; the casts require those ids to be
     * TextViewPlus in the work layout.
     */
    class WorkViewHolder extends RecyclerView.ViewHolder {
        public final TextViewPlus LIOutlayViewName;
        public final TextViewPlus LIOutlayViewCount;
        public final TextViewPlus LIOutlayViewCost;
        public final TextViewPlus LIOutlayViewSum;

        public WorkViewHolder(View view) {
            super(view);
            LIOutlayViewName = (TextViewPlus) view.findViewById(R.id.LIOutlayViewName);
            LIOutlayViewCount = (TextViewPlus) view.findViewById(R.id.LIOutlayViewCount);
            LIOutlayViewCost = (TextViewPlus) view.findViewById(R.id.LIOutlayViewCost);
            LIOutlayViewSum = (TextViewPlus) view.findViewById(R.id.LIOutlayViewSum);
        }
    }

    /**
     * Holds the title text view of a section row and its separator image.
     */
    class SectionViewHolder extends RecyclerView.ViewHolder {
        private TextViewPlus TitleItemSectionName;
        private ImageView TitleItemSectionSeparator;

        public SectionViewHolder(View view) {
            super(view);
            TitleItemSectionName = (TextViewPlus) view.findViewById(R.id.TitleItemSectionName);
            TitleItemSectionSeparator = (ImageView) view.findViewById(R.id.TitleItemSectionSeparator);
        }
    }

    /**
     * Holds the name, percentage and sum views of a ProcentWork row.
     */
    class ProcentWorkViewHolder extends RecyclerView.ViewHolder {
        private TextViewPlus LIProcentWorkName;
        private TextViewPlus LIProcentWorkProcent;
        private TextViewPlus LIProcentWorkSum;

        public ProcentWorkViewHolder(View view) {
            super(view);
            LIProcentWorkName = (TextViewPlus) view.findViewById(R.id.LIProcentWorkName);
            LIProcentWorkProcent = (TextViewPlus) view.findViewById(R.id.LIProcentWorkProcent);
            LIProcentWorkSum = (TextViewPlus) view.findViewById(R.id.LIProcentWorkSum);
        }

    }

    /**
     * Holds the single text view that shows an advice string.
     */
    class ProcentWorkAdviceViewHolder extends RecyclerView.ViewHolder {
        private TextViewPlus LIProcentWorkAdvice;

        public ProcentWorkAdviceViewHolder(View view) {
            super(view);
            LIProcentWorkAdvice = (TextViewPlus) view.findViewById(R.id.LIProcentWorkAdvice);
        }
    }
}
