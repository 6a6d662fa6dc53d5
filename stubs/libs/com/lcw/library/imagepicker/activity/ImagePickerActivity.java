// Stand-in for ImagePicker's picker screen (com.lcw.library.imagepicker.activity), written from
// UserInfoActivity's use of ImagePicker: a grid of the images on external storage (MediaStore),
// newest first; a tap selects or unselects one (up to maxCount; with 1 a tap replaces it), and
// "确定" returns RESULT_OK with the paths in the "selectItems" extra. Views are built in code.
package com.lcw.library.imagepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lcw.library.imagepicker.ImagePicker;
import com.lcw.library.imagepicker.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads every image path from MediaStore once in onCreate and keeps the picks in mSelected. The
 * grid adapter reads mSelected to frame the picked cells, the confirm label shows its size, and
 * the confirm button returns it. Each tap redraws the whole grid and the label; once maxCount is
 * reached, a tap on an unpicked image is ignored unless maxCount is 1.
 */
public class ImagePickerActivity extends Activity {
    private final List<String> mPaths = new ArrayList<>();
    private final ArrayList<String> mSelected = new ArrayList<>();
    private int mMaxCount;
    private TextView mConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMaxCount = getIntent().getIntExtra("maxCount", 1);
        final ImageLoader loader = ImagePicker.getInstance().getImageLoader();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                mPaths.add(cursor.getString(0));
            }
            cursor.close();
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(0xFF333333);
        bar.addView(barText("返回", v -> finish()));
        TextView title = barText(getIntent().getStringExtra("title"), null);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mConfirm = barText("", v -> {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("selectItems", mSelected));
            finish();
        });
        bar.addView(mConfirm);
        root.addView(bar);

        final int cell = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mPaths.size();
            }

            @Override
            public Object getItem(int position) {
                return mPaths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView != null ? (ImageView) convertView : new ImageView(ImagePickerActivity.this);
                image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cell));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // A selected image is framed.
                boolean selected = mSelected.contains(mPaths.get(position));
                int frame = selected ? dp(4) : 0;
                image.setPadding(frame, frame, frame, frame);
                image.setBackgroundColor(selected ? 0xFF1AAD19 : Color.TRANSPARENT);
                loader.loadImage(image, mPaths.get(position));
                return image;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            String path = mPaths.get(position);
            if (mSelected.contains(path)) {
                mSelected.remove(path);
            } else if (mSelected.size() < mMaxCount) {
                mSelected.add(path);
            } else if (mMaxCount == 1) {
                mSelected.set(0, path);
            }
            ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
            updateConfirm();
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateConfirm();
    }

    private void updateConfirm() {
        mConfirm.setText("确定(" + mSelected.size() + "/" + mMaxCount + ")");
    }

    private TextView barText(String text, View.OnClickListener onClick) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(15), dp(14), dp(15), dp(14));
        if (onClick != null) {
            view.setOnClickListener(onClick);
        }
        return view;
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
