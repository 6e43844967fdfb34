/*
 * Stand-in for PictureSelector v2's picker screen (see com.luck.picture.lib.PictureSelector): asks
 * the system's content picker or camera as PictureSelectionConfig says, copies what comes back into
 * the app's cache and returns it as LocalMedia (PictureSelector.obtainMultipleResult).
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectorActivity extends Activity {
    private static final int REQUEST_PICK = 1;
    private static final String STATE_CAMERA_URI = "camera_uri";

    /** Where the camera writes the new photo or video. */
    private Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated while the picker is open: its answer comes to onActivityResult.
            cameraUri = savedInstanceState.getParcelable(STATE_CAMERA_URI);
            return;
        }
        PictureSelectionConfig config = PictureSelectionConfig.getInstance();
        boolean video = config.chooseMode == PictureMimeType.ofVideo();
        Intent intent;
        try {
            if (config.camera) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.MIME_TYPE, video ? "video/mp4" : "image/jpeg");
                cameraUri = getContentResolver().insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT)
                        .addCategory(Intent.CATEGORY_OPENABLE)
                        .setType(video ? "video/*" : "image/*")
                        .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.selectionMode == PictureConfig.MULTIPLE
                                && (config.maxSelectNum > 1 || (video && !config.limitVideoChooseNum)));
            }
            startActivityForResult(intent, REQUEST_PICK);
        } catch (ActivityNotFoundException | SecurityException e) {
            // No picker or camera app, or no right to add to the media store: nothing picked.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_CAMERA_URI, cameraUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK) {
            if (cameraUri != null) {
                // The camera took nothing: its empty media-store entry goes.
                getContentResolver().delete(cameraUri, null, null);
            }
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        PictureSelectionConfig config = PictureSelectionConfig.getInstance();
        List<Uri> picked = new ArrayList<>();
        if (cameraUri != null) {
            picked.add(cameraUri);
        } else if (data != null && data.getClipData() != null) {
            ClipData clipData = data.getClipData();
            for (int i = 0; i < clipData.getItemCount(); i++) {
                picked.add(clipData.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            picked.add(data.getData());
        }
        // The system picker cannot limit a multiple pick, so surplus items are cut off afterwards
        // and the first maxSelectNum are kept; PictureSelector's own grid stops the user at the
        // limit instead. Example: with maxSelectNum 3 and five images picked, the last two are
        // dropped.
        boolean capped = config.chooseMode != PictureMimeType.ofVideo() || config.limitVideoChooseNum;
        if (capped && picked.size() > config.maxSelectNum) {
            picked = picked.subList(0, config.maxSelectNum);
        }
        List<Uri> toCopy = picked;
        // Copying may take a while for videos, so it runs off the main thread.
        new Thread(() -> {
            ArrayList<LocalMedia> result = new ArrayList<>();
            for (Uri uri : toCopy) {
                String path = copyToCache(uri);
                if (path != null) {
                    result.add(new LocalMedia(path));
                }
            }
            runOnUiThread(() -> {
                setResult(RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, result));
                finish();
            });
        }).start();
    }

    /** The item as a file of the app's own; null when it cannot be read. */
    private String copyToCache(Uri uri) {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        File dir = new File(getCacheDir(), "picture_selector");
        dir.mkdirs();
        File file = new File(dir, System.nanoTime() + (extension == null ? "" : "." + extension));
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[64 * 1024];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            }
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            file.delete();
            return null;
        }
    }
}
