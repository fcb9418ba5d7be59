/*
 * Stand-in for the image loader that the sticker and flare lists call as
 * e_2.a(context).a(resourceId).a(imageView). It is not the library itself: it shows the drawable in
 * the ImageView at once, with no caching and no background work.
 */
package com.a.a;

import android.content.Context;
import android.widget.ImageView;

public class e_2 {

    private Integer resourceId;

    public static e_2 a(Context context) {
        return new e_2();
    }

    public e_2 a(Integer resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    public void a(ImageView imageView) {
        imageView.setImageResource(resourceId);
    }
}
