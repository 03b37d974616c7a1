/*
 * Renders a list of Currency rows for an AdapterView. Each row shows the currency's name and
 * exchange rate joined by " - ", plus a radio-style image that marks the row whose id equals the
 * stored current id. The adapter reads the caller's list directly, so changes to that list appear
 * only when the list is redrawn. setCurrentCurrency moves the mark and asks for that redraw.
 */
package com.BELDEREX.RuSmeta.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BELDEREX.RuSmeta.Data.Currency;
import com.BELDEREX.RuSmeta.R;

import java.util.ArrayList;
import java.util.List;

public class CurrencyAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The empty list from the initializer is replaced in the constructor by the caller's list,
     * which is held by reference rather than copied.
     */
    private List<Currency> currency = new ArrayList<>();
    /**
     * Compared with Currency.getId on every bind, so a value that matches no item leaves every row
     * unmarked.
     */
    private int currentCurrency;

    public CurrencyAdapter(Activity context, List<Currency> currency, int currentCurrency) {
        this.currency = currency;
        inflater = LayoutInflater.from(context);
        this.currentCurrency = currentCurrency;
    }

    @Override
    public int getCount() {
        return currency.size();
    }

    @Override
    public Object getItem(int position) {
        return currency.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever items are inserted or
        // removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderCurrency holder;
        // A recycled row reuses the holder kept in its tag and skips the findViewById lookups;
        // inflating with a null parent means the layout root's own layout params are not applied.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.currency_list_item, null);
            holder = new ViewHolderCurrency();
            holder.imgRadio_button = (ImageView) convertView.findViewById(R.id.imgRadio_button);
            holder.currency = (TextView) convertView.findViewById(R.id.currency);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderCurrency) convertView.getTag();
        }
        // Any exception while filling the row is printed, and the row is returned as it stands,
        // possibly still showing a recycled row's text.
        try {
            String s = currency.get(position).getName() + " - " + currency.get(position).getExchangeRates();
            holder.currency.setText(s);
            // Both branches set the image, so a recycled row never keeps the previous row's mark.
            if (currency.get(position).getId() == currentCurrency)
                holder.imgRadio_button.setImageResource(R.drawable.radio_button_up);
            else
                holder.imgRadio_button.setImageResource(R.drawable.radio_button);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    public void setCurrentCurrency(int currentCurrency) {
        this.currentCurrency = currentCurrency;
        // Makes the list rebind its visible rows, so the mark moves to the newly chosen id.
        this.notifyDataSetChanged();
    }
}
