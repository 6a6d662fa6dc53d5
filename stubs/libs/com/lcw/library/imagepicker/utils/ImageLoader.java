// Stand-in for ImagePicker's utils.ImageLoader (com.lcw.library.imagepicker), written from its
// implementer, the project's utils.GlideLoader: loads the picker's thumbnails.
package com.lcw.library.imagepicker.utils;

import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(ImageView imageView, String imagePath);
}
