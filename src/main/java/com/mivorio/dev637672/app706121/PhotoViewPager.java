/*
 * A ViewPager with both standard constructors, so it can be inflated from XML, plus a
 * package-visible field for the active page's view.
 */
package com.mivorio.dev637672.app706121;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {

    /**
     * The page's view that is in use; Gallery114544_Content clears it when another page is selected.
     */
    View activeChild;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
