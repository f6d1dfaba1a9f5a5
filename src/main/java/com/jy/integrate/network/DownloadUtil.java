/*
 * Downloads a file through the system DownloadManager, shows its progress in a dialog and offers
 * to install the result as an APK. download first looks in the private preferences "checkVerion"
 * for the id and path of an earlier finished download, and reuses it if that download succeeded
 * and the file still exists. Otherwise startDownload enqueues a Wi-Fi-only request and registers
 * DownloadChangeObserver. Each change notification makes queryDownloadStatus read the row for
 * lastDownloadId and post its status to the main-thread handler, which updates the dialog and, on
 * success, unregisters the observer, stores the id and path and calls downloadFinish.
 */
package com.jy.integrate.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

public class DownloadUtil {

    /**
     * 日志标签.
     */
    private static String TAG = DownloadUtil.class.getName();

    /**
     * Obtained in download and reused by startDownload, queryDownloadStatus and the failure branch
     * of the handler, so download must run before any of them.
     */
    private DownloadManager downloadManager = null;
    /**
     * Id of the request enqueued last; it filters each status query, is removed on failure and is
     * saved to preferences on success.
     */
    private long lastDownloadId;
    private DownloadChangeObserver downloadObserver;

    /**
     * Bound to the main looper so dialog and toast changes run on the UI thread, while the
     * messages come from the observer, which was created without a handler of its own. msg.what
     * carries the DownloadManager status and the bundle carries the row's values.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            long bytesDL = data.getLong("bytesDL");
            long fileSize = data.getLong("fileSize");
            String title = data.getString("title");
            String fileName = data.getString("fileName");
            int reason = data.getInt("reason");

            StringBuilder builder = new StringBuilder();
            builder.append("(");
            // Byte counts become megabytes with two decimals; for example, 5242880 of 20971520
            // bytes yields (5.00MB/20.00MB).
            builder.append(String.format("%.2f", bytesDL / 1024.0 / 1024.0)).append("MB/");
            builder.append(String.format("%.2f", fileSize / 1024.0 / 1024.0)).append("MB)");
            switch (msg.what) {
                case DownloadManager.STATUS_PAUSED:
                    dialog.setMessage(title + "\n" + "等待网络" + builder);
                    Toast.makeText(context, "等待网络", Toast.LENGTH_LONG).show();
                    break;
                case DownloadManager.STATUS_PENDING:
                    dialog.setMessage(title + "\n" + "准备下载" + builder);
                    Toast.makeText(context, "准备下载", Toast.LENGTH_LONG).show();
                    break;
                case DownloadManager.STATUS_RUNNING:
                    dialog.setMessage(title + "\n" + "下载更新中" + builder);
                    // Percentage for a dialog whose maximum is 100, for example 5242880 * 100 /
                    // 20971520 = 25.
                    dialog.setProgress((int) (bytesDL * 100 / fileSize));
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    // Stops further notifications from starting new queries once the download has
                    // finished.
                    context.getContentResolver().unregisterContentObserver(downloadObserver);
                    dialog.cancel();
                    dialog.dismiss();
                    downloadFinish(fileName);
                    // Saving the id and local path lets a later download call find this finished
                    // file and go straight to the install prompt instead of fetching it again.
                    SharedPreferences share = context.getSharedPreferences("checkVerion",Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = share.edit();
                    editor.putLong("downloadId", lastDownloadId);
                    editor.putString("fileName", fileName);
                    editor.commit();
                    break;
                case DownloadManager.STATUS_FAILED:
                    context.getContentResolver().unregisterContentObserver(downloadObserver);
                    dialog.setMessage(title + "\n" + "出现错误" + builder);
                    downloadManager.remove(lastDownloadId);
                    // A reason value without a case below shows no toast, and only the dialog text
                    // reports the error.
                    switch (reason) {
                        case DownloadManager.ERROR_FILE_ERROR:
                            Toast.makeText(context, "文件错误", Toast.LENGTH_LONG).show();
                            break;
                        case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                            Toast.makeText(context, "ERROR_UNHANDLED_HTTP_CODE", Toast.LENGTH_LONG).show();
                            break;
                        case DownloadManager.ERROR_HTTP_DATA_ERROR:
                            Toast.makeText(context, "ERROR_HTTP_DATA_ERROR", Toast.LENGTH_LONG).show();
                            break;
                        case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                            Toast.makeText(context, "ERROR_TOO_MANY_REDIRECTS", Toast.LENGTH_LONG).show();
                            break;
                        case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                            Toast.makeText(context, "SD卡空间不足", Toast.LENGTH_LONG).show();
                            break;
                        case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                            Toast.makeText(context, "ERROR_DEVICE_NOT_FOUND", Toast.LENGTH_LONG).show();
                            break;
                        case DownloadManager.ERROR_CANNOT_RESUME:
                            Toast.makeText(context, "ERROR_CANNOT_RESUME", Toast.LENGTH_LONG).show();
                            break;
                        case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                            Toast.makeText(context, "ERROR_FILE_ALREADY_EXISTS", Toast.LENGTH_LONG).show();
                            break;
                        case DownloadManager.ERROR_UNKNOWN:
                            Toast.makeText(context, "未知错误", Toast.LENGTH_LONG).show();
                            break;
                    }

                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Set by download and used by the handler and downloadFinish, so both depend on download
     * having run first.
     */
    Activity context;
    /**
     * Created inside the UI-thread runnable in startDownload, and only shown, updated or closed
     * from the main thread.
     */
    ProgressDialog dialog;

    /**
     * callback method.
     *
     * @param fileName
     */
    protected void downloadFinish(final String fileName) {
        // download may call this on the caller's thread, so the prompt is posted to the UI thread.
        // Both buttons finish the activity, and install first opens an ACTION_VIEW intent for the
        // file's Uri with the APK MIME type.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(context)
                        .setMessage("更新已下载完毕，是否安装？")
                        .setCancelable(false)
                        .setPositiveButton("安装", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
                                context.startActivity(intent);
                                context.finish();
                            }
                        })
                        .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                context.finish();
                            }
                        })
                        .show();

            }
        });
    }

    public void download(Activity context, String downloadUrl, final String fileName) {
        this.context = context;
        SharedPreferences share = context.getSharedPreferences("checkVerion",Context.MODE_PRIVATE);
        long downloadId = share.getLong("downloadId", 0);
        String file = share.getString("fileName", "");
        downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        if (c != null && c.moveToFirst()) {
            // Reuse needs both a successful status and the saved file still on disk; a deleted
            // file or any other status starts a new download.
            if (c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL&&new File(file).exists()) {
                downloadFinish(file);//下载完成
            } else {
                startDownload(context,downloadUrl,fileName);
            }
        }else{
            // A missing row for the stored id, or no cursor at all, also leads to a fresh
            // download.
            startDownload(context,downloadUrl,fileName);
        }
        // Closed after either branch, so the cursor is released whichever path was taken.
        if (c != null) {
            c.close();
        }
    }

    /**
     * 创建下载请求
     * @param downloadUrl
     * @param fileName
     */
    private void startDownload(final Activity context, String downloadUrl, final String fileName) {
        // DownloadManager exists only from API level 9, so older systems just get a toast.
        if (Build.VERSION.SDK_INT > 8) {
            context.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    dialog = new ProgressDialog(context);
                    dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    dialog.setCancelable(false);
                    dialog.setIndeterminate(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setMessage(fileName);
                    dialog.setMax(100);
                    dialog.show();
                }
            });
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
            // The file is saved under the given name in the public Downloads directory.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            // Limited to Wi-Fi; on other networks the request waits, and the handler shows its
            // paused message.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
            request.setVisibleInDownloadsUi(false);
            // enqueue returns the id that every later query and the removal on failure rely on.
            lastDownloadId = downloadManager.enqueue(request);

            downloadObserver = new DownloadChangeObserver(null);
            // Watches the downloads URI with descendants included, so each progress update of any
            // download triggers onChange and a new query.
            context.getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, downloadObserver);
        } else {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "download error:android version code too low", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Reads the single row for lastDownloadId and hands its status, reason, title, local path and
     * byte counts to the handler, doing no UI work itself.
     */
    private void queryDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(lastDownloadId);
        Cursor c = downloadManager.query(query);
        if (c != null && c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            int reason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
            String title = c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE));
            String fileName = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
            long fileSize = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            long bytesDL = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));

            Message message = new Message();
            // The status becomes what, so handleMessage can switch on it directly.
            message.what = status;
            Bundle bundle = new Bundle();
            bundle.putLong("bytesDL", bytesDL);
            bundle.putLong("fileSize", fileSize);
            bundle.putString("title", title);
            bundle.putString("fileName", fileName);
            bundle.putInt("reason", reason);
            message.setData(bundle);
            handler.sendMessage(message);
        }
        if (c != null) {
            c.close();
        }
    }

    /**
     * A non-static inner class, so onChange can call queryDownloadStatus on the enclosing
     * DownloadUtil.
     */
    class DownloadChangeObserver extends ContentObserver {

        public DownloadChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            queryDownloadStatus();
        }
    }

}
