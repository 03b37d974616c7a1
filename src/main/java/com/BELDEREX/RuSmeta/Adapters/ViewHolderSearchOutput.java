/*
 * Plain package-private holder for a search result row's single name label.
 */
package com.BELDEREX.RuSmeta.Adapters;

import android.widget.TextView;

class ViewHolderSearchOutput {
    public TextView simple_name;
}
