/*
 * Lets the game pick a gallery image, shrink it to a small JPEG in the cache directory and pass it
 * to NetworkHelper.uploadIcon. pickImage stores the upload URL, mid, type and Lua callback in
 * static fields and launches the picker. onPickResult reads those fields back, so pickImage must
 * run first, and only the latest request is remembered.
 */
package reen.game;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.umeng.umcrash.UMCrash;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImagePicker {

    private static String uploadUrl;
    private static int mid;
    private static int type;
    private static int luaHandler;
    public static void onPickResult(Intent data){
        Uri uri = data.getData();

        try {
            // compressImage returns null when the image can't be decoded or written, and that
            // value goes to uploadIcon as is.
            File file = compressImage(uri);
            NetworkHelper.uploadIcon(file, uploadUrl, mid, type, luaHandler);
        }catch (IOException e){
            UMCrash.generateCustomLog(e, "UmengException");
        }

    }

    public static File compressImage(Uri uri) throws IOException {
        InputStream is = Game.activity.getContentResolver().openInputStream(uri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inDither = true;//optional
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no bitmap is
        // allocated; the stream is consumed by this pass, which is why it is reopened for the real
        // decode.
        BitmapFactory.decodeStream(is, null, options);
        is.close();

        int inWidth = options.outWidth;
        int inHeight = options.outHeight;

        // The dimensions stay -1 when the data could not be decoded as an image.
        if (inWidth == -1 || inHeight == -1) {
             return null;
        }

        float REQ_WIDTH = 480.0F;
        float REQ_HEIGHT = 480.0F;

        // we will handle the sampling ourself
        int widthRatio = 0;
        // Only the longer side is compared with 480; e.g. 2000x1500 gives widthRatio
        // (int)(2000/480) = 4, while 1000x3000 gives heightRatio 6.
        if (inWidth >= inHeight && inWidth > REQ_WIDTH) {
            widthRatio = (int) (inWidth / REQ_WIDTH);
        }
        int heightRatio = 0;
        if (inWidth < inHeight && inHeight > REQ_HEIGHT) {
            heightRatio = (int) (inHeight / REQ_HEIGHT);
        }

        // choose the larger ratio as that will give us the smaller image
        int ratio = widthRatio > heightRatio ? widthRatio : heightRatio;
        // Images already within 480 leave both ratios at 0, so the sample size falls back to 1,
        // which is full size.
        ratio = ratio > 0 ? ratio : 1;

        // now we have the ratio, let's inflate it for real
        BitmapFactory.Options realOptions = new BitmapFactory.Options();
        realOptions.inSampleSize = ratio;
        realOptions.inDither = true;//optional
        realOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        is = Game.activity.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, realOptions);
        is.close();
        if (bitmap == null) {
            return null;
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
        int quality = 80;
        int maxSize = 80;

        // Starts from the quality-90 encode and retries at 80, 70 and so on while the size in
        // whole KB exceeds 80; integer division means 81.9 KB still retries but 80.9 KB stops.
        while (bos.toByteArray().length / 1024 > maxSize && quality >= 0) {
            bos.reset();//重置bos ，清空bos
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            quality -= 10;
        }

        int byteread = 0;
        // The name is fixed, so every pick overwrites the previous temp file.
        File file = new File(Game.activity.getCacheDir() + "/head_temp.jpg");
        try{
            file.createNewFile();
            FileOutputStream fs = new FileOutputStream(file);
            ByteArrayInputStream bis = new ByteArrayInputStream(
                    bos.toByteArray());
            byte[] buffer = new byte[1024 * 100];
            while ((byteread = bis.read(buffer)) != -1) {
                fs.write(buffer, 0, byteread);
            }
            fs.close();

        }catch(Exception e){
            UMCrash.generateCustomLog(e, "UmengException");
            return null;
        }

        return file;
    }

    public static void pickImage(String url, int mid, int type, int cb){
        // These are static because the picker result comes back only after this method has
        // returned.
        uploadUrl = url;
        ImagePicker.mid = mid;
        ImagePicker.type = type;
        luaHandler = cb;

        final Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        Game.activity.startActivityForResult(intent, 6666);
    }
}
