/*
 * Plain package-private holder for a folder row's name label and separator image.
 */
package com.BELDEREX.RuSmeta.Adapters;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolderFolders {
    public TextView tvname;
    public ImageView imgSeparator;
}
