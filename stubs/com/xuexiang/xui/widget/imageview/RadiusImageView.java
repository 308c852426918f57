// Small stand-in for com.xuexiang.xui (not the library), used because no registry serves it.
package com.xuexiang.xui.widget.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A plain ImageView (corners are not rounded). */
public class RadiusImageView extends ImageView {
    public RadiusImageView(Context context) { super(context); }

    public RadiusImageView(Context context, AttributeSet attrs) { super(context, attrs); }
}
