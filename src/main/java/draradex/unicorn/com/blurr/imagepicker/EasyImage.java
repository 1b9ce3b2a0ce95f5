/*
 * Opens one chooser offering gallery apps plus the camera, then turns its result into local files
 * for a DefaultCallback. Configuration setters, openChooserWithGallery and handleActivityResult
 * share state only through one private preferences file: the settings, the caller's type, the
 * planned camera file and the last canceled file. openChooserWithGallery must run before
 * handleActivityResult, because the result step reads the camera path and type that the opening
 * step stored. Gallery content is copied into the cache, and depending on the settings into a
 * public Pictures folder.
 */
package draradex.unicorn.com.blurr.imagepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures from the gallery or takes them with the camera, through one chooser, and hands
 * them back as files. Its settings and the pending camera file are kept in preferences, so they
 * outlive the activity while the chooser is open.
 */
public class EasyImage {

    public enum ImageSource {
        GALLERY, CAMERA
    }

    /**
     * Marks the chooser's result; handleActivityResult returns at once for any other request code.
     */
    private static final int REQ_PICK_PICTURE_FROM_CHOOSER = 0x1A2B;
    private static final String PREFS = "easyimage";
    private static final String KEY_FOLDER_NAME = "folder_name";
    private static final String KEY_COPY_TAKEN = "copy_taken";
    private static final String KEY_COPY_PICKED = "copy_picked";
    private static final String KEY_ALLOW_MULTIPLE = "allow_multiple";
    private static final String KEY_TYPE = "type";
    private static final String KEY_CAMERA_FILE = "camera_file";
    private static final String KEY_CANCELED_FILE = "canceled_file";
    /**
     * The camera Uri is built under this authority.
     */
    private static final String AUTHORITY = "draradex.unicorn.com.blurr.fileprovider";

    public static Configuration configuration(Context context) {
        return new Configuration(preferences(context));
    }

    /**
     * Has no build step: each setter writes its value at once with apply() and returns the same
     * object, so calls can be chained.
     */
    public static class Configuration {
        private final SharedPreferences mPreferences;

        private Configuration(SharedPreferences preferences) {
            mPreferences = preferences;
        }

        /**
         * The same name is used for the camera folder in the cache and for the public Pictures
         * copies.
         */
        public Configuration setImagesFolderName(String folderName) {
            mPreferences.edit().putString(KEY_FOLDER_NAME, folderName).apply();
            return this;
        }

        public Configuration setCopyTakenPhotosToPublicGalleryAppFolder(boolean copy) {
            mPreferences.edit().putBoolean(KEY_COPY_TAKEN, copy).apply();
            return this;
        }

        public Configuration setCopyPickedImagesToPublicGalleryAppFolder(boolean copy) {
            mPreferences.edit().putBoolean(KEY_COPY_PICKED, copy).apply();
            return this;
        }

        public Configuration setAllowMultiplePickInGallery(boolean allowMultiple) {
            mPreferences.edit().putBoolean(KEY_ALLOW_MULTIPLE, allowMultiple).apply();
            return this;
        }
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Opens a chooser of the gallery with the camera as a further choice. The camera writes into
     * a new file in the images folder of the app's cache, served by ExtendedFileProvider.
     */
    public static void openChooserWithGallery(Activity activity, String chooserTitle, int type) {
        SharedPreferences preferences = preferences(activity);
        File dir = new File(activity.getCacheDir(), folderName(preferences));
        dir.mkdirs();
        // The timestamp gives each request its own file name.
        File cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri cameraUri = ExtendedFileProvider.getUriForFile(activity, AUTHORITY, cameraFile);
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // The camera app may only write to the content Uri if this grant is given.
        camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
        gallery.setType("image/*");
        gallery.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, preferences.getBoolean(KEY_ALLOW_MULTIPLE, false));
        Intent chooser = Intent.createChooser(gallery, chooserTitle);
        // The camera intent is added as an extra entry next to the gallery apps in the chooser.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        // Stored before the chooser starts, so that handleActivityResult can read the type and
        // camera path back.
        preferences.edit().putInt(KEY_TYPE, type).putString(KEY_CAMERA_FILE, cameraFile.getPath()).apply();
        activity.startActivityForResult(chooser, REQ_PICK_PICTURE_FROM_CHOOSER);
    }

    /**
     * Acts only on the chooser's own request code. A result without picked content came from the
     * camera.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, DefaultCallback callback) {
        if (requestCode != REQ_PICK_PICTURE_FROM_CHOOSER) {
            return;
        }
        SharedPreferences preferences = preferences(activity);
        int type = preferences.getInt(KEY_TYPE, 0);
        String cameraPath = preferences.getString(KEY_CAMERA_FILE, null);
        // With EXTRA_OUTPUT set, the camera returns no Uri of its own. Anything without data or
        // clip data is therefore classed as a camera result, and that includes a gallery pick that
        // was canceled with no data.
        boolean picked = data != null && (data.getData() != null || data.getClipData() != null);
        ImageSource source = picked ? ImageSource.GALLERY : ImageSource.CAMERA;
        if (resultCode != Activity.RESULT_OK) {
            if (source == ImageSource.CAMERA) {
                // Remembered so the caller can delete the unused file through
                // lastlyTakenButCanceledPhoto.
                preferences.edit().putString(KEY_CANCELED_FILE, cameraPath).apply();
            }
            callback.onCanceled(source, type);
            return;
        }
        try {
            List<File> files = new ArrayList<>();
            if (picked) {
                for (Uri uri : pickedUris(data)) {
                    // The list size is added to the name, so copies made in the same millisecond
                    // stay distinct, for example IMG_1000_0.jpg and IMG_1000_1.jpg.
                    File file = new File(activity.getCacheDir(), "IMG_" + System.currentTimeMillis() + "_" + files.size() + ".jpg");
                    // The content is copied because a content Uri need not be a file the caller
                    // can open.
                    copy(activity.getContentResolver().openInputStream(uri), file);
                    copyToPublicFolder(preferences, KEY_COPY_PICKED, file);
                    files.add(file);
                }
            } else {
                // With no stored camera path, new File(null) throws NullPointerException, which
                // the catch below reports as a picker error.
                File file = new File(cameraPath);
                copyToPublicFolder(preferences, KEY_COPY_TAKEN, file);
                files.add(file);
            }
            callback.onImagesPicked(files, source, type);
        } catch (Exception e) {
            callback.onImagePickerError(e, source, type);
        }
    }

    private static List<Uri> pickedUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        // A multiple selection arrives as ClipData and a single one as getData, so ClipData is
        // checked first.
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else {
            uris.add(data.getData());
        }
        return uris;
    }

    private static void copyToPublicFolder(SharedPreferences preferences, String setting, File file) throws IOException {
        // The copy is skipped unless the given setting is true; an unset setting counts as false.
        if (preferences.getBoolean(setting, false)) {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName(preferences));
            dir.mkdirs();
            // The copy keeps the file's name, so an existing file of that name in the folder is
            // overwritten.
            copy(new FileInputStream(file), new File(dir, file.getName()));
        }
    }

    private static String folderName(SharedPreferences preferences) {
        return preferences.getString(KEY_FOLDER_NAME, "EasyImage");
    }

    /**
     * Both streams are closed in finally, including the input stream the caller opened.
     */
    private static void copy(InputStream in, File target) throws IOException {
        OutputStream out = new FileOutputStream(target);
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
    }

    /**
     * The file of the last camera request that was canceled, or null.
     */
    public static File lastlyTakenButCanceledPhoto(Context context) {
        // The path stays stored until the next canceled camera request replaces it.
        String path = preferences(context).getString(KEY_CANCELED_FILE, null);
        return path == null ? null : new File(path);
    }
}
