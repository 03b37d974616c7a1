package com.BELDEREX.RuSmeta.Adapters;

import com.SP.textviewpluslib.TextViewPlus;

// используется паттерн ViewHolder для ускорения прокрутки элементов

class ViewHolderTowns {
    /**
     * Only the town label is cached in this holder.
     */
    public TextViewPlus LITown;
}
