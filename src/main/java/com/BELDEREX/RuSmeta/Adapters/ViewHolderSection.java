/*
 * Plain holder for a menu section row: a TextViewPlus name plus point and separator images.
 */
package com.BELDEREX.RuSmeta.Adapters;

import android.widget.ImageView;

import com.SP.textviewpluslib.TextViewPlus;

class ViewHolderSection {
    public TextViewPlus LIMenuName;
    public ImageView LIMenuPoint;
    public ImageView LIMenuSeparator;
}
