// Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview): a single tap on the photo, with the tap point as a fraction of the view size.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
