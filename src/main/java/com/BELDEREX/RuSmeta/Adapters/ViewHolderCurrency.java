/*
 * Plain package-private holder for a currency row's label and radio-button image views.
 */
package com.BELDEREX.RuSmeta.Adapters;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolderCurrency {
    public TextView currency;
    public ImageView imgRadio_button;
}
