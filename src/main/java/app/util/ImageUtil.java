/*
 * Bitmap loading helpers for local files and URLs. decodeFile reads a file at full size,
 * decodeRotated downsamples a photo toward an 800 by 480 budget and turns it upright from its EXIF
 * orientation, and downloadBitmap fetches and decodes an image over HTTP. Each returns null when
 * the source cannot be opened or decoded.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.media.ExifInterface;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.xutils.common.util.IOUtil;

public class ImageUtil {


    /**
     * 根据文件获取bitmap
     */
    public static Bitmap decodeFile(String file) {
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // decodeStream yields null for data that is not an image, so a null result covers both
            // that and the missing-file case.
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            IOUtil.closeQuietly(fis);
        }
        return bitmap;
    }

    /**
     * 解析照片，防止拍照时照片旋转
     */
    public static Bitmap decodeRotated(String file) {
        ExifInterface exif = null;
        try {
            // A failed EXIF read leaves exif null, so the photo is still decoded but not rotated.
            exif = new ExifInterface(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = null;
        int angle = 0;

        if (exif != null) {
            final int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations are handled; mirrored or transposed orientations fall
            // to the default and stay at 0 degrees.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;
                default:
                    break;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only reads the stored width and height, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // Uses the smaller of the two rounded ratios. Example: 2448 wide by 3264 high gives
        // heightRatio round(4.08)=4 and widthRatio round(5.1)=5, so inSampleSize is 4 and about
        // 612 by 816 pixels are decoded. A 100 by 900 image gives 1 and 0, and the decoder treats
        // 0 as 1.
        if (height > 800 || width > 480) {
            int heightRatio = Math.round(height / 800.0f);
            int widthRatio = Math.round(width / 480.0f);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(file, options);
        // A file that is missing or not an image gives null, as decodeFile does.
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // Rotation happens after sampling, so the size checks above use the stored dimensions; a
        // 90 or 270 degree turn swaps width and height in the result.
        matrix.postRotate(angle);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return bitmap;
    }

    /**
     * 根据url下载图片
     */
    public static Bitmap downloadBitmap(String urlString) {
        Bitmap bitmap = null;
        URL url = null;
        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (url == null) {
            return null;
        }
        try {
            // Opens the connection and blocks until the body is decoded, so this must not run on
            // the main thread.
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
