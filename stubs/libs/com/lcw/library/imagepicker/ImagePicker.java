// Stand-in for ImagePicker (com.lcw.library.imagepicker), written from UserInfoActivity: the fluent
// settings, then start() opens ImagePickerActivity for a result whose "selectItems" extra holds
// the picked image paths. This stand-in lists images only and has no camera entry, so showCamera,
// showImage, showVideo and setSingleType change nothing.
package com.lcw.library.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.lcw.library.imagepicker.utils.ImageLoader;

public class ImagePicker {
    private static final ImagePicker sInstance = new ImagePicker();
    private String mTitle;
    private int mMaxCount = 1;
    private ImageLoader mImageLoader;

    public static ImagePicker getInstance() {
        return sInstance;
    }

    public ImagePicker setTitle(String title) {
        mTitle = title;
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        return this;
    }

    public ImagePicker showImage(boolean showImage) {
        return this;
    }

    public ImagePicker showVideo(boolean showVideo) {
        return this;
    }

    public ImagePicker setSingleType(boolean singleType) {
        return this;
    }

    public ImagePicker setMaxCount(int maxCount) {
        mMaxCount = maxCount;
        return this;
    }

    public ImagePicker setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    /** The loader the picker screen shows its thumbnails with. */
    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra("title", mTitle);
        intent.putExtra("maxCount", mMaxCount);
        activity.startActivityForResult(intent, requestCode);
    }
}
