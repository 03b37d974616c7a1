/*
 * Feeds a ViewPager with one ImageView page per Tutorial entry. Each time a page becomes primary,
 * it rewrites the title, body text and page indicators held in a separate outer view. Pages are
 * built in instantiateItem, keyed by the ImageView itself, and removed in destroyItem.
 */
package com.BELDEREX.RuSmeta.Adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.BELDEREX.RuSmeta.Data.Tutorial;
import com.BELDEREX.RuSmeta.R;

import java.util.ArrayList;

public class TutorialPagerAdapter extends PagerAdapter {

    // Адаптер для ViewPager вкладки Гайд

    private ArrayList<Tutorial> tutorial;
    private Context context; // приложение
    /**
     * Outer layout holding the title, the text and one indicator ImageView per tutorial; it is
     * read on each primary-item change instead of the pager's container.
     */
    private View view;

    public TutorialPagerAdapter(Context context, View view, ArrayList<Tutorial> tutorial) {

        this.context = context; // приложение
        this.view = view;
        this.tutorial = tutorial;
    }

    @Override
    public int getCount() {
        return tutorial.size();
    }

    @Override
    public boolean isViewFromObject(View itemView, Object object) {
        return itemView.equals(object);
    }

    /**
     * Every indicator is reset on each call, so exactly one shows the raised drawable; e.g. with
     * three tutorials at position 1, indicators 0 and 2 get tutorial_page_control. Each Tutorial's
     * indicator ID must resolve inside view, or findViewById returns null.
     */
    @Override
    public void setPrimaryItem(View container, int position, Object object) {
        TextView title = (TextView) view.findViewById(R.id.FTutorialPagerTitle);
        TextView text = (TextView) view.findViewById(R.id.FTutorialPagerTextTutorial);

        title.setText(context.getString(tutorial.get(position).getTutorialNameStringID()));
        text.setText(context.getString(tutorial.get(position).getTutorialTextStringID()));

        for (int i = 0; i < tutorial.size(); i++) {
            ImageView arrow = (ImageView) view.findViewById(tutorial.get(i).getTutorialPageControlImageViewID());
            if (i != position) {
                arrow.setImageResource(R.drawable.tutorial_page_control);
            } else {
                arrow.setImageResource(R.drawable.tutorial_page_control_up);
            }
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The boolean resource picks the drawable: true uses getTutorialImageDrawableID, otherwise
        // getTutorialImageTableDrawableID.
        if (context.getResources().getBoolean(R.bool.portrait_only)) {
            imageView.setImageDrawable(context.getResources().getDrawable(tutorial.get(position).getTutorialImageDrawableID()));
        } else {
            imageView.setImageDrawable(context.getResources().getDrawable(tutorial.get(position).getTutorialImageTableDrawableID()));
        }
        ((ViewPager) container).addView(imageView, 0);
        // The view itself is the page key, which is why isViewFromObject compares by equality and
        // destroyItem casts the key back to ImageView.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((ImageView) object);

    }
}
