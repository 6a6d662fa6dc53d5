/*
 * Runs multipart uploads and file downloads over HttpURLConnection, each on a new thread, and
 * passes their results to the shared static handler so that callbacks run on that handler's looper
 * thread. An upload writes every text field and then every file as a part under a random boundary,
 * closes with the end boundary, and reads the reply as a string when the status is 200. A download
 * streams the body to savePath in chunks of up to 1024 bytes. It sends a progress message for each
 * chunk and, at the end, a finish message carrying the path and the caller's index. Each call
 * overwrites the static callback fields, so they always hold the latest caller's callback.
 */
package com.nordabex.cloudwhmall.http;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class FileHelper {
    static String TAG = "FileHelper";
    private static final String CHARSET = "utf-8";
    /**
     * 10 * 3000 ms is 30 seconds, used as both the connect timeout and the read timeout of uploads
     * and downloads.
     */
    private static final int TIME_OUT = 10 * 3000;
    /**
     * These are the what codes of handler messages: 1 and 2 end an upload, 3 and 4 end a download,
     * and 5 carries download progress in arg1.
     */
    public final static int UL_GET_OK = 1;
    public final static int UL_GET_ERROR = 2;
    public final static int DL_GET_OK = 3;
    public final static int DL_GET_ERROR = 4;
    public final static int DL_GET_PROCESS = 5;

    /**
     * The callback of the latest uploadFile call; each upload's result goes to the callback it
     * was started with.
     */
    public static CallBack mCallBack;
    /**
     * handleMessage uses this callback for every download message. Each downLoad call replaces it,
     * so messages from an earlier download that is still running go to the newer callback.
     */
    public static DLCallBack dlCallBack;


    /**
     * On an upload, success gets the reply body as text and error gets nothing.
     */
    public interface CallBack {
        void success(String json);

        void error();
    }

    /**
     * progress gets a percentage, and success gets the save path and the index that was passed to
     * downLoad.
     */
    public interface DLCallBack {
        void success(String path, int index);

        void progress(int progress);

        void error();
    }

    /**
     * Starts the upload on a new thread and returns at once. form supplies the URL, the text
     * fields and the files keyed by part name; callBack gets the result through handler.
     */
    public static void uploadFile(final req_multi_form form, CallBack callBack) {
        mCallBack = callBack;

        new Thread() {
            public void run() {
                super.run();
                // A fresh random UUID per upload keeps the boundary unlikely to appear inside any
                // part's data.
                String BOUNDARY = UUID.randomUUID().toString(); //边界标识
                Map<String, File> files = form.getFileField();
                String RequestURL = form.getAction();
                Map<String, String> params = form.getNormalField();
                try {
                    URL url = new URL(RequestURL);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setReadTimeout(TIME_OUT);
                    conn.setConnectTimeout(TIME_OUT);
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setUseCaches(false);
                    conn.setRequestMethod("POST");
                    // Above API level 13 (HONEYCOMB_MR2) the request asks for the connection to be
                    // closed; older releases ask for keep-alive.
                    if (android.os.Build.VERSION.SDK != null && android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
                        conn.setRequestProperty("Connection", "close");
                    } else {
                        conn.setRequestProperty("connection",
                                "keep-alive");
                    }
                    conn.setRequestProperty("Charset", CHARSET);
                    conn.setRequestProperty("Content-Type",
                            "multipart/form-data;boundary=" + BOUNDARY);
                    // Opening the output stream connects, and request properties can't be changed
                    // after that, so every header must be set before this line.
                    DataOutputStream dos = new DataOutputStream(
                            conn.getOutputStream());
                    StringBuffer sb = new StringBuffer();

                    // Each text field becomes one part: a boundary line, Content-Disposition with
                    // name set to the key, a blank line, then the value and CRLF. For example, key
                    // id with value 7 gives --BOUNDARY, then name="id", an empty line and 7.
                    if (params != null && params.size() > 0) {
                        for (Iterator<String> it = params.keySet().iterator(); it
                                .hasNext(); ) {
                            StringBuffer sbt = new StringBuffer();
                            String key = it.next();
                            String value = params.get(key);
                            sbt.append("--").append(BOUNDARY).append("\r\n");
                            sbt.append("Content-Disposition: form-data; name=\"")
                                    .append(key).append("\"").append("\r\n");
                            sbt.append("\r\n").append(value).append("\r\n");
                            Log.i(TAG, key + "=" + sbt + "##");

                            // getBytes() encodes with the platform default charset, not with
                            // CHARSET.
                            dos.write(sbt.toString().getBytes());
                        }
                    }
                    if (files != null && files.size() > 0) {
                        /*当文件不为空，把文件包装并且上传*/
                        for (Iterator<String> it = files.keySet().iterator(); it
                                .hasNext(); ) {
                            // A file part has the same boundary line, a Content-Disposition that
                            // adds filename, a Content-Type line, a blank line, the raw bytes and
                            // a closing CRLF.
                            StringBuffer sb1 = new StringBuffer();
                            sb1.append("--");
                            sb1.append(BOUNDARY);
                            sb1.append("\r\n");

                            String name = it.next();
                            File file = files.get(name);

                            sb1.append("Content-Disposition: form-data; name=\""
                                    + name
                                    + "\";filename=\""
                                    + file.getName()
                                    + "\""
                                    + "\r\n");

                            // The type comes from the first substring found in the file name,
                            // checked in the order 3gp, mp4, amr, with image/pjpeg otherwise. For
                            // example, clip.mp4 gets video/mpeg4 and a.png gets image/pjpeg.
                            if (file.getName().contains("3gp")) {
                                /*文件类型字段*/
                                sb1.append("Content-Type: " + "video/3gpp"
                                        + "; charset=" + CHARSET + "\r\n");

                            } else if (file.getName().contains("mp4")) {
                                /*文件类型字段*/
                                sb1.append("Content-Type: " + "video/mpeg4"
                                        + "; charset=" + CHARSET + "\r\n");

                            } else if (file.getName().contains("amr")) {
                                sb1.append("Content-Type: " + "audio/mpeg"
                                        + "; charset=" + CHARSET + "\r\n");
                            } else {
                                /*png\gif 用这个 其他的扩展名自己写*/
                                sb1.append("Content-Type: " + "image/pjpeg"
                                        + "; charset=" + CHARSET + "\r\n");
                            }
                            sb1.append("\r\n");
                            dos.write(sb1.toString().getBytes());
                            Log.i(TAG, "files=" + sb1.toString() + "##");
                            // If reading fails, the stream is closed and the IOException goes to
                            // the catch below and reports an error.
                            InputStream is = new FileInputStream(file);
                            byte[] bytes = new byte[1024];
                            int len = 0;
                            // The finally also runs when a write to the connection throws, so the
                            // file is closed on either side's failure.
                            try {
                                while ((len = is.read(bytes)) != -1) {
                                    dos.write(bytes, 0, len);
                                }
                            } finally {
                                is.close();
                            }
                            // This CRLF ends the file data so that the next boundary starts on its
                            // own line.
                            dos.write("\r\n".getBytes());
                        }
                    }
                    // A closing boundary with -- on both sides marks the end of the last part, as
                    // multipart/form-data requires.
                    dos.write((("--" + BOUNDARY + "--" + "\r\n")).getBytes());
                    dos.flush();
                    dos.close();
                    // getResponseCode finishes sending and waits for the reply. Only 200 counts as
                    // success; any other status, including other 2xx codes, reports error.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream input = conn.getInputStream();
                        String json = inputStream2String(input);
                        input.close();
                        // The message carries a Runnable, so the handler runs callBack.success
                        // with the body on its own thread instead of going through handleMessage.
                        Message message = Message.obtain(handler, () -> callBack.success(json));
                        message.what = UL_GET_OK;
                        message.obj = json;
                        handler.sendMessage(message);
                    } else {
                        Message message = Message.obtain(handler, callBack::error);
                        message.what = UL_GET_ERROR;
                        handler.sendMessage(message);
                    }
                    conn.disconnect();

                } catch (MalformedURLException e) {
                    // A form action that is not a valid URL lands here. This catch has to stay
                    // ahead of the IOException one, because MalformedURLException is its subclass.
                    e.printStackTrace();
                    Message message = Message.obtain(handler, callBack::error);
                    message.what = UL_GET_ERROR;
                    handler.sendMessage(message);
                } catch (IOException e) {
                    // A failure to connect, write the body, read a file or read the reply lands
                    // here and reports error through this upload's callback.
                    e.printStackTrace();
                    Message message = Message.obtain(handler, callBack::error);
                    message.what = UL_GET_ERROR;
                    handler.sendMessage(message);
                }
            }
        }.start();
    }

    /**
     * The handler is built with the no-argument constructor when FileHelper is first initialised,
     * so it binds to that thread's Looper. The class must first be touched on a thread that has a
     * Looper, and every callback then runs on that thread.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages without a Runnable reach this switch; download messages are plain, so
            // all download events go through it.
            switch (msg.what) {
                case UL_GET_OK:
                    // Uploads send their messages with the callback they were started with, so
                    // these two cases only serve a message sent without one.
                    mCallBack.success((String) msg.obj);
                    break;
                case UL_GET_ERROR:
                    mCallBack.error();
                    break;
                case DL_GET_OK:
                    // arg1 holds the index that was passed to downLoad, and obj holds the save
                    // path.
                    dlCallBack.success((String) msg.obj, msg.arg1);
                    break;
                case DL_GET_ERROR:
                    dlCallBack.error();
                    break;
                case DL_GET_PROCESS:
                    dlCallBack.progress(msg.arg1);
                    break;
            }
        }
    };

    /**
     * Starts downloading path on a new thread and returns at once; index comes back unchanged in
     * success.
     */
    public static void downLoad(final String path, final String savePath, final int index, final DLCallBack callBack) {
        dlCallBack = callBack;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(path);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setReadTimeout(TIME_OUT);
                    conn.setConnectTimeout(TIME_OUT);
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setRequestMethod("GET");
                    // Any status other than 200 sends DL_GET_ERROR without touching savePath.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // getContentLength returns -1 when the length is unknown; progress then
                        // stays 0.
                        int dataSize = conn.getContentLength();
                        long downLoadSize = 0;
                        InputStream inputStream = conn.getInputStream();
                        FileOutputStream fos = null;
                        if (inputStream != null) {
                            // createFile first deletes any existing file at savePath, so an
                            // earlier file there is replaced.
                            fos = new FileOutputStream(createFile(savePath));
                            byte[] buff = new byte[1024];
                            int hasRead = 0;
                            try {
                                while ((hasRead = inputStream.read(buff)) != -1) {
                                    downLoadSize += hasRead;
                                    // Progress is computed in long arithmetic. With dataSize 4096,
                                    // after 1024 bytes it is 1024 * 100 / 4096 = 25.
                                    int progress = dataSize > 0 ? (int) (downLoadSize * 100l / dataSize) : 0;
                                    fos.write(buff, 0, hasRead);
                                    Message message = new Message();
                                    message.what = DL_GET_PROCESS;
                                    message.arg1 = progress;
                                    // One progress message is sent per read, so the same
                                    // percentage can repeat across messages.
                                    handler.sendMessage(message);
                                }
                            } finally {
                                // The finally closes the file even when a read or write throws;
                                // the exception then reaches the outer catch.
                                fos.close();
                            }
                        }

                        // Success is sent only after the file is closed, so the callback sees the
                        // finished file.
                        Message message = new Message();
                        message.what = DL_GET_OK;
                        message.obj = savePath;
                        message.arg1 = index;
                        handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = DL_GET_ERROR;
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = new Message();
                    message.what = DL_GET_ERROR;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * 把输入流转化为字符串
     */
    public static String inputStream2String(InputStream in) throws IOException {
        // Reads 4096 chars at a time until end of stream and returns the joined text; an empty
        // stream gives an empty string. The stream isn't closed here, and the upload code closes
        // it after this returns.
        StringBuffer out = new StringBuffer();
        char[] b = new char[4096];
        // One reader decodes the whole stream with the default charset, so a multi-byte character
        // split across two reads stays whole.
        InputStreamReader reader = new InputStreamReader(in);
        for (int n; (n = reader.read(b)) != -1; ) {
            out.append(b, 0, n);
        }
        return out.toString();
    }

    /**
     * Creates an empty file at the given path, replacing any existing one; a creation failure is
     * only printed and the File is still returned.
     */
    public static File createFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            // If the delete fails, createNewFile finds the file still present and returns false,
            // so the old content stays.
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }


}
