/*
 * Plain package-private holder for a materials row: name, count, cost and sum labels plus point
 * and separator images.
 */
package com.BELDEREX.RuSmeta.Adapters;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolderMaterialsWork {
        public TextView LIRelatedWorkName;
        public TextView LIRelatedWorkCount;
        public TextView LIRelatedWorkCost;
        public TextView LIRelatedWorkSum;
        public ImageView LIRelatedWorkPoint;
        public ImageView LIRelatedWorkSeparator;
}
