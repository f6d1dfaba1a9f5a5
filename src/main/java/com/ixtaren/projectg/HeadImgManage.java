/*
 * Runs the avatar flow from a host Activity. TakePhoto hands the camera a content URI for an
 * internal file. startPhotoZoom sends an image to the system crop action, and SaveBitmap writes
 * the final bitmap to disk. Results come back through the host's onActivityResult: the capture
 * arrives with the caller's request code, and the crop always arrives with
 * IxtaRenMainActivity.PHOTORESOULT. The only state is the Activity given to the constructor, which
 * every call uses to start intents and to find its files directory.
 */
package com.ixtaren.projectg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像：拍照 -> 裁剪 -> 保存。拍照写到 files/temp/small.jpg（经 FileProvider 交给相机），
 * 裁剪结果回到 IxtaRenMainActivity.PHOTORESOULT，再由 SaveBitmap 存为 FILE_NAME。
 */
public class HeadImgManage {

    private static final String TAG = "HeadImgManage";
    private final Activity activity;

    public HeadImgManage(Activity activity) {
        this.activity = activity;
    }

    public void TakePhoto(int requestCode) {
        // The path is fixed, so each capture overwrites the previous photo; mkdirs creates the
        // temp folder on first use and does nothing when it already exists.
        File photo = new File(activity.getFilesDir(), "temp/small.jpg");
        photo.getParentFile().mkdirs();
        // The authority must match a FileProvider declared as the package name plus .fileprovider,
        // or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // These grants let the camera app write into this app's private file through the content
        // URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the system crop for in, square, writing the result to out.
     */
    public void startPhotoZoom(Uri in, Uri out) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(in, IxtaRenMainActivity.IMAGE_UNSPECIFIED);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // The output is 200 by 200 pixels, which matches the 1:1 aspect set just above.
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        // With return-data false, the crop writes its image to out instead of returning the bitmap
        // inside the result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, IxtaRenMainActivity.PHOTORESOULT);
    }

    /**
     * Writes the bitmap as PNG to dir/FILE_NAME.
     */
    public void SaveBitmap(Bitmap bitmap, String dir) {
        File file = new File(dir, IxtaRenMainActivity.FILE_NAME);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect. A failed open or write is
            // logged and not rethrown, so the caller cannot tell whether the file exists.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            Log.i(TAG, "avatar saved: " + file);
        } catch (IOException e) {
            Log.e(TAG, "avatar not saved: " + e);
        }
    }
}
