package com.selvevik.liteplus.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;

import com.selvevik.liteplus.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * App-wide helpers: the server address, the network state, the app version, the logout values and
 * the image files of chat messages and profile pictures.
 */
public class AppUtils {

    /**
     * Folder on external storage shared with the photos taken in a chat.
     */
    private static final String GALLERY_FOLDER = "messengerGallery";
    /**
     * Longest side, in pixels, of an image sent in a chat message.
     */
    private static final int MAX_SENT_IMAGE_SIZE = 1280;
    /**
     * Used for sent images and compressImage. saveImageToSD writes at 100 instead.
     */
    private static final int JPEG_QUALITY = 80;

    private final SharedPreferencesHelper sharedPreferencesHelper;
    private final NotificationHelper notificationHelper;
    private final Context context;

    public AppUtils(SharedPreferencesHelper sharedPreferencesHelper, NotificationHelper notificationHelper, Context context) {
        this.sharedPreferencesHelper = sharedPreferencesHelper;
        this.notificationHelper = notificationHelper;
        this.context = context;
    }

    /**
     * The server's origin, the REST base and the socket address: the SSL one when the last login
     * went over https.
     */
    public String getDomain() {
        return context.getString(sharedPreferencesHelper.getIsUserSSL() ? R.string.domain_ssl : R.string.domain);
    }

    public boolean isConnected() {
        NetworkInfo activeNetwork = getActiveNetworkInfo();
        // With no active network there is no NetworkInfo (null), which counts as not connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public boolean isWiFiConnection() {
        NetworkInfo activeNetwork = getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected() && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    /**
     * The versionCode of the installed app, or 0 if the package cannot be found.
     */
    public int getAppVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Ends the session: clears the token, user id, name and stored user info, so LoadingActivity
     * routes to login, and the force-logout flag and message, so the dialog is not shown again.
     * Per-user settings and the GCM token stay; the session's notifications are removed.
     */
    public void setLogoutSpValues() {
        sharedPreferencesHelper.storeToken("");
        sharedPreferencesHelper.storeUserID("");
        sharedPreferencesHelper.storeUserName("");
        sharedPreferencesHelper.storeString("user_info", "");
        sharedPreferencesHelper.storeForceLogout(false);
        sharedPreferencesHelper.storeForceLogoutMsg("");
        notificationHelper.clearAllNotifications();
    }

    /**
     * Records the installed version. After an update the deprecation flag of the old version is
     * cleared; the server's version check sets it again if needed.
     */
    public void storeCurrentVersion() {
        int versionCode = getAppVersionCode();
        // The check is for inequality rather than greater-than, so a downgrade also clears the
        // deprecation flag.
        if (sharedPreferencesHelper.getCurrentStoredAppVersion() != versionCode) {
            sharedPreferencesHelper.storeCurrentStoredVersion(versionCode);
            sharedPreferencesHelper.storeIsAppVersionDeprecated(false);
        }
    }

    /**
     * Decodes the base64 data of an image message; null if it is not an image.
     */
    public Bitmap decodeBase64(String input) {
        // Base64.decode throws IllegalArgumentException on malformed base64. decodeByteArray
        // returns null for bytes that are not an image.
        byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }

    /**
     * Writes a received image as a JPEG into the gallery folder, named by the user's image counter
     * like the photos taken in a chat.
     *
     * @return the file's absolute path, or null when it cannot be written (for example without the
     * storage permission)
     */
    public String saveImageToSD(Bitmap bitmap, String myUID) {
        try {
            // This takes up the next image number even if the write below fails.
            File imageFile = createGalleryFile(myUID);
            // Written at 100 rather than JPEG_QUALITY, so the received picture loses as little as
            // possible when re-encoded.
            writeJpeg(bitmap, 100, imageFile);
            return imageFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The network form of an image message: the picture scaled down, turned upright and encoded as
     * base64 JPEG, which decodeBase64 reads back.
     *
     * @param imageUri        a content:// (gallery) or file:// (camera) Uri
     * @param uuid            the message id; the encoding does not need it
     * @param exifOrientation an ExifInterface orientation value; anything else leaves the picture
     *                        as it is
     */
    public String prepareImageForSending(Uri imageUri, String uuid, int exifOrientation) throws IOException {
        // Example: a 4000x3000 photo with no rotation gets scale min(1280/4000, 1280/3000) = 0.32
        // and is sent as 1280x960.
        Bitmap bitmap = decodeScaledImage(imageUri, MAX_SENT_IMAGE_SIZE, MAX_SENT_IMAGE_SIZE, exifOrientation);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        // NO_WRAP keeps the string on a single line with no inserted newlines.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * The file path behind a Uri: a file Uri's path, an image of the media store or a document of
     * the media or external storage providers.
     *
     * @return the path, or null when the Uri has no local file behind it
     */
    public String getRealPath2(Uri uri) {
        String scheme = uri.getScheme();
        // A Uri without a scheme is treated as a plain path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids look like "image:42" or "primary:DCIM/photo.jpg".
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.providers.media.documents".equals(uri.getAuthority()) && "image".equals(split[0])) {
                // The media id goes in as a selection argument, not spliced into the SQL.
                return getDataColumn(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
            }
            if ("com.android.externalstorage.documents".equals(uri.getAuthority()) && "primary".equalsIgnoreCase(split[0])) {
                // Only the primary volume is resolved; documents on other volumes fall through to
                // null.
                return new File(Environment.getExternalStorageDirectory(), split[1]).getPath();
            }
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // A plain content Uri asks its provider for the data column. A provider without one
            // gives null.
            return getDataColumn(uri, null, null);
        }
        return null;
    }

    /**
     * For images a provider serves without a local file (for example Google Photos): copies the
     * content into the gallery folder.
     *
     * @return the copy's path, or null when the content cannot be read or written
     */
    public String getRealPathFromURI_online(Uri uri) {
        // Only a content Uri has a provider to copy from.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            // The copy uses the logged-in user's image counter, the same one used for photos taken
            // in a chat.
            File imageFile = createGalleryFile(sharedPreferencesHelper.getUserID());
            OutputStream out = new FileOutputStream(imageFile);
            // Both streams are closed even when the copy fails. A failed copy can leave a partial
            // file, and its image number stays used.
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
                out.close();
            }
            return imageFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The media store's file path for a content Uri, or null.
     */
    public String getRealPathFromURI(Uri uri) {
        return getDataColumn(uri, null, null);
    }

    /**
     * Scales a picture down to fit within maxWidth x maxHeight, turns it upright by its EXIF
     * orientation and writes it as a new JPEG file.
     *
     * @param imageUri a file Uri or a Uri of a plain path
     * @return the new file's path
     */
    public String compressImage(Uri imageUri, float maxWidth, float maxHeight) throws IOException {
        // Orientation is read from the file at the Uri's path. A missing tag counts as
        // ORIENTATION_NORMAL, which means no rotation.
        int orientation = new ExifInterface(imageUri.getPath())
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        Bitmap bitmap = decodeScaledImage(imageUri, maxWidth, maxHeight, orientation);
        // Every call creates a new file in the cache directory, and nothing here deletes it.
        File imageFile = File.createTempFile("compressed", ".jpg", context.getCacheDir());
        writeJpeg(bitmap, JPEG_QUALITY, imageFile);
        return imageFile.getAbsolutePath();
    }

    private String getDataColumn(Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws when there is no data column; the catch below turns
                // that into null.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            // Providers without a data column throw; the caller tries the next way.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * A new file in the gallery folder named like ChatFragment names its photos: the user's next
     * image number, "N.jpg", or "N(i).jpg" if that name is taken.
     */
    private File createGalleryFile(String myUID) throws IOException {
        // Example: with counter 7 the name is 8.jpg, or 8(1).jpg if 8.jpg exists. 8 is stored
        // either way.
        int imageID = sharedPreferencesHelper.getCurrentImageID(myUID) + 1;
        File dir = new File(Environment.getExternalStorageDirectory(), GALLERY_FOLDER);
        // If the folder cannot be made, opening the file later throws FileNotFoundException, which
        // is an IOException.
        dir.mkdirs();
        int i = 0;
        File imageFile = new File(dir, imageID + ".jpg");
        while (imageFile.exists()) {
            i++;
            imageFile = new File(dir, imageID + "(" + i + ").jpg");
        }
        sharedPreferencesHelper.storeCurrentImageID(myUID, imageID);
        return imageFile;
    }

    private void writeJpeg(Bitmap bitmap, int quality, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            // The stream is closed even when compress throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            out.close();
        }
    }

    /**
     * Content Uris are read through the content resolver, anything else as a file path.
     */
    private InputStream openImage(Uri imageUri) throws IOException {
        // File Uris and bare paths both go through getPath.
        if (ContentResolver.SCHEME_CONTENT.equals(imageUri.getScheme())) {
            return context.getContentResolver().openInputStream(imageUri);
        }
        return new FileInputStream(imageUri.getPath());
    }

    /**
     * Decodes the picture scaled down to fit within maxWidth x maxHeight once turned upright (it is
     * never enlarged) and rotated by the EXIF orientation.
     */
    private Bitmap decodeScaledImage(Uri imageUri, float maxWidth, float maxHeight, int exifOrientation) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size and allocates no pixels.
        options.inJustDecodeBounds = true;
        InputStream in = openImage(imageUri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        int width = options.outWidth;
        int height = options.outHeight;
        // Sizes that are not positive mean BitmapFactory could not read an image header.
        if (width <= 0 || height <= 0) {
            throw new IOException("Not an image: " + imageUri);
        }

        int degrees = getRotationDegrees(exifOrientation);
        // A quarter turn swaps the sides, so the bounds apply to the other side before rotating.
        boolean quarterTurn = degrees == 90 || degrees == 270;
        float boundWidth = quarterTurn ? maxHeight : maxWidth;
        float boundHeight = quarterTurn ? maxWidth : maxHeight;
        // Example: a 4000x3000 picture with ROTATE_90 and max 800x600 gets bounds 600x800 and
        // scale min(600/4000, 800/3000) = 0.15. That gives 600x450, which turns into 450x600.
        float scale = Math.min(1f, Math.min(boundWidth / width, boundHeight / height));
        // Math.max(1, ...) keeps a very thin picture from rounding a side down to 0.
        int targetWidth = Math.max(1, Math.round(width * scale));
        int targetHeight = Math.max(1, Math.round(height * scale));

        // Decodes at the largest power-of-two reduction that stays at or above the target size;
        // the matrix below does the rest.
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Example: from 4000x3000 to a 1280x960 target, 2 still gives 2000x1500, but 4 would give
        // 1000, which is below 1280. So inSampleSize stays 2.
        while (width / (options.inSampleSize * 2) >= targetWidth && height / (options.inSampleSize * 2) >= targetHeight) {
            options.inSampleSize *= 2;
        }
        in = openImage(imageUri);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode " + imageUri);
        }

        Matrix matrix = new Matrix();
        // This scales from the actually decoded size to the exact target and then rotates. For
        // example, 2000x1500 times 0.64 gives 1280x960.
        matrix.postScale((float) targetWidth / bitmap.getWidth(), (float) targetHeight / bitmap.getHeight());
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static int getRotationDegrees(int exifOrientation) {
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                // Flipped and transposed orientations also return 0, so mirrored pictures stay
                // mirrored.
                return 0;
        }
    }
}
