// Stand-in for GDCompress (com.wgd.gdcp.gdcplibrary), written from UserInfoActivity: the
// constructor compresses the image at srcPath on a worker thread (scaled down to at most
// MAX_SIDE pixels, JPEG quality 80) into outPath, then reports OnSuccess(outPath) or OnError on
// the main thread.
package com.wgd.gdcp.gdcplibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;

public class GDCompress {
    private static final int MAX_SIDE = 1280;

    public GDCompress(Context context, final String srcPath, final String outPath, final GDCompressImageListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String error = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcPath, options);
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
            if (bitmap == null) {
                error = "cannot decode " + srcPath;
            } else {
                try (FileOutputStream out = new FileOutputStream(outPath)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                } catch (IOException e) {
                    error = e.toString();
                }
                bitmap.recycle();
            }
            final String errMsg = error;
            main.post(() -> {
                if (errMsg == null) {
                    listener.OnSuccess(outPath);
                } else {
                    listener.OnError(-1, errMsg);
                }
            });
        }).start();
    }
}
