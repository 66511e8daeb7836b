package cn.garsalix.cattranslator.function.img.select;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import cn.garsalix.base.BaseApplication;

/**
 * The pictures the camera and the crop write: MediaStore image entries. Each photo and each crop
 * gets an entry of its own, so a saved picture is never overwritten by a later one.
 */
public class ImageFileManager {

    private Uri mCurrentImageFile;
    private Uri mCropImageFile;

    public static ImageFileManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The picture the camera writes to.
     */
    public Uri getCurrentImageFile() {
        return mCurrentImageFile;
    }

    /**
     * The picture the crop wrote last.
     */
    public Uri getCropImageFile() {
        return mCropImageFile;
    }

    Uri newCurrentImageFile() {
        mCurrentImageFile = newImage("photo_");
        return mCurrentImageFile;
    }

    Uri newCropImageFile() {
        mCropImageFile = newImage("crop_");
        return mCropImageFile;
    }

    private static Uri newImage(String prefix) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, prefix + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        return BaseApplication.getInstance().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static class SingletonHolder {
        static ImageFileManager instance = new ImageFileManager();
    }
}
