/*
 * Plain holder for a related-work row: name, count, cost and sum labels plus point and separator
 * images, the same fields as ViewHolderMaterialsWork.
 */
package com.BELDEREX.RuSmeta.Adapters;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolderRelatedWorks {
    public TextView LIRelatedWorkName;
    public TextView LIRelatedWorkCount;
    public TextView LIRelatedWorkCost;
    public TextView LIRelatedWorkSum;
    public ImageView LIRelatedWorkPoint;
    public ImageView LIRelatedWorkSeparator;
}
