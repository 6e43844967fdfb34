/*
 * Stand-in for the camera library's WXCameraActivity_header (com.cjt2325.cameralibrary, not in the
 * tree): the screen that hosts JCameraView_header to take a face photo, and hands the kept photo
 * back as a file path ("path_pic"). It sits in src/main/java, not stubs/, because it hosts the
 * app's own JCameraView_header. Needs a manifest entry:
 * <activity android:name="com.cjt2325.cameralibrary.activity.WXCameraActivity_header"
 * android:exported="false" android:screenOrientation="portrait"/>.
 */
package com.cjt2325.cameralibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;

import androidx.fragment.app.FragmentActivity;

import com.cjt2325.cameralibrary.JCameraView_header;

import camera.lib.core.listener.JCameraListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class WXCameraActivity_header extends FragmentActivity {
    private static final String EXTRA_FEATURES = "features";
    private static final String EXTRA_USER_INFO = "userInfo";
    private static final String EXTRA_SHOW_TIP = "showTip";
    private static final String EXTRA_CAPTURE_URL = "captureUrl";

    private JCameraView_header cameraView;

    /**
     * features: the capture buttons (JCameraView_header.setFeatures); options: for
     * startActivityForResult; userInfo: NAME, CLASS, TYPE, SIZE, ID_CARD_NUMBER (null hides the
     * name block); captureUrl: the matting server, empty for none.
     */
    public static void launch(Activity activity, int requestCode, int features, Bundle options, Bundle userInfo, boolean showTip, String captureUrl) {
        Intent intent = new Intent(activity, WXCameraActivity_header.class);
        intent.putExtra(EXTRA_FEATURES, features);
        intent.putExtra(EXTRA_USER_INFO, userInfo);
        intent.putExtra(EXTRA_SHOW_TIP, showTip);
        intent.putExtra(EXTRA_CAPTURE_URL, captureUrl);
        // options may be null, as startActivityForResult allows.
        activity.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cameraView = new JCameraView_header(this);
        setContentView(cameraView);
        Intent intent = getIntent();
        // Videos go to the app's external Movies folder, or to the cache directory when that
        // folder is not available.
        cameraView.setSaveVideoPath(outputFolder(Environment.DIRECTORY_MOVIES).getAbsolutePath());
        // features is 0 when the extra is missing.
        cameraView.setFeatures(intent.getIntExtra(EXTRA_FEATURES, 0));
        cameraView.setUserInfo(intent.getBundleExtra(EXTRA_USER_INFO));
        cameraView.setCaptureUrl(intent.getStringExtra(EXTRA_CAPTURE_URL));
        // The tip shows by default; only an explicit false hides it.
        if (!intent.getBooleanExtra(EXTRA_SHOW_TIP, true)) {
            cameraView.hideTipView();
        }
        // A camera error only closes the screen, and the caller gets RESULT_CANCELED with no data.
        cameraView.setErrorLisenter(() -> finish());
        cameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                // The millisecond timestamp in the name keeps each shot from overwriting the last.
                // The photo is saved as JPEG at quality 100.
                File photo = new File(outputFolder(Environment.DIRECTORY_PICTURES), "face_" + System.currentTimeMillis() + ".jpg");
                try (OutputStream out = new FileOutputStream(photo)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (IOException e) {
                    // A failed write closes without a result, so the caller sees RESULT_CANCELED.
                    finish();
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("path_pic", photo.getAbsolutePath()));
                finish();
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
                setResult(RESULT_OK, new Intent().putExtra("path_video", url));
                finish();
            }

            @Override
            public void quit() {
                finish();
            }

            @Override
            public void skip() {
                // The camera view goes back to its preview by itself; the screen stays.
            }
        });
    }

    private File outputFolder(String type) {
        File folder = getExternalFilesDir(type);
        if (folder == null) {
            // getExternalFilesDir returns null when shared storage is not available, and the
            // internal cache is used instead.
            folder = getCacheDir();
        }
        // mkdirs also returns false when the folder already exists, so its result is not checked.
        folder.mkdirs();
        return folder;
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraView.onResume();
    }

    @Override
    protected void onPause() {
        // The camera view pauses before the activity's own onPause, the reverse of the order in
        // onResume.
        cameraView.onPause();
        super.onPause();
    }
}
