/*
 * Stand-in for the camera core library's CameraMixActivity (com.tornetec.besttimer.cameracore, not
 * in the tree): the video camera screen. It hosts the app's camera/ui/CameraFragment; a video the
 * camera hands over is shown in camera/ui/ResultShowFragment with two buttons built in code, to
 * keep it (the screen ends with RESULT_OK and its path in "fileUrl") or to take it again. It sits
 * in src/main/java, not stubs/, because it hosts those app fragments. Needs a manifest entry:
 * <activity android:name="com.tornetec.besttimer.cameracore.activity.CameraMixActivity"
 * android:exported="false"/>.
 */
package com.tornetec.besttimer.cameracore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tornetec.besttimer.cameracore.CameraMode;
import com.tornetec.besttimer.cameracore.CameraResultCaller;

import camera.ui.CameraFragment;
import camera.ui.ResultShowFragment;

public class CameraMixActivity extends FragmentActivity implements CameraResultCaller {
    private static final String KEY_MILLIS_IN_FUTURE = "millisInFuture";
    private static final String KEY_MODE = "cameraMode";
    private static final String KEY_SAVE_DIR = "saveDir";
    private static final String KEY_NOTIFY_GALLERY = "notifyGallery";
    private static final String KEY_FILE_URL = "fileUrl";
    private static final String TAG_CAMERA = "camera";
    private static final String TAG_RESULT = "result";
    /** A fixed id, below the resource ids, so restored fragments find their container again. */
    private static final int CONTAINER_ID = 0x00ca0001;

    private CameraFragment cameraFragment;
    private LinearLayout resultButtons;
    /**
     * Non-null exactly while a taken video is shown. It controls the buttons, the preview start
     * and the result, and it survives recreation through the saved state.
     */
    private String fileUrl;

    /**
     * millisInFuture: the longest recording; mode: what is taken (the app takes videos); saveDir:
     * where videos are kept, empty for the app's own Movies folder; notifyGallery: whether the
     * gallery is told of each video.
     */
    public static Bundle createBundle(long millisInFuture, CameraMode mode, String saveDir, boolean notifyGallery) {
        // These are read back from the launching Intent's extras in onCreate and onResume, so the
        // bundle goes in with putExtras.
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_MILLIS_IN_FUTURE, millisInFuture);
        bundle.putSerializable(KEY_MODE, mode);
        bundle.putString(KEY_SAVE_DIR, saveDir);
        bundle.putBoolean(KEY_NOTIFY_GALLERY, notifyGallery);
        return bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        FrameLayout container = new FrameLayout(this);
        // The id must be set before any fragment transaction uses CONTAINER_ID.
        container.setId(CONTAINER_ID);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        resultButtons = new LinearLayout(this);
        resultButtons.setVisibility(View.GONE);
        Button retake = new Button(this);
        // Cancel means retake and OK means keep. Platform strings are used, so no resources are
        // needed.
        retake.setText(android.R.string.cancel);
        retake.setOnClickListener(v -> retake());
        Button keep = new Button(this);
        keep.setText(android.R.string.ok);
        keep.setOnClickListener(v -> keep());
        resultButtons.addView(retake);
        resultButtons.addView(keep);
        root.addView(resultButtons, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        if (savedInstanceState != null) {
            // The fragment manager restores both fragments itself; adding a new CameraFragment
            // would stack a second one. Only the reference and fileUrl are recovered.
            cameraFragment = (CameraFragment) getSupportFragmentManager().findFragmentByTag(TAG_CAMERA);
            fileUrl = savedInstanceState.getString(KEY_FILE_URL);
            resultButtons.setVisibility(fileUrl == null ? View.GONE : View.VISIBLE);
            return;
        }
        cameraFragment = new CameraFragment();
        // Defaults when an extra is missing: 10 * 1000 ms is a ten-second maximum, and the gallery
        // is told.
        cameraFragment.setArguments(CameraFragment.createArguments(getIntent().getLongExtra(KEY_MILLIS_IN_FUTURE, 10 * 1000), getIntent().getBooleanExtra(KEY_NOTIFY_GALLERY, true)));
        // commitNow attaches the fragment before onResume calls into it.
        getSupportFragmentManager().beginTransaction().add(CONTAINER_ID, cameraFragment, TAG_CAMERA).commitNow();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_FILE_URL, fileUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied on every resume, before the preview starts.
        String saveDir = getIntent().getStringExtra(KEY_SAVE_DIR);
        if (!TextUtils.isEmpty(saveDir)) {
            cameraFragment.getCameraView().getCameraMsgManager().setSaveDir(saveDir);
        }
        // The camera stays stopped while a result is shown, until retake.
        if (fileUrl == null) {
            cameraFragment.startPreview();
        }
    }

    @Override
    protected void onPause() {
        // Stopped before super.onPause, whether or not a result is on screen.
        cameraFragment.stopCamera();
        super.onPause();
    }

    @Override
    public void callResult(String fileUrl, ResultType resultType) {
        this.fileUrl = fileUrl;
        // The camera fragment is hidden, not removed, so retake can show it again.
        cameraFragment.stopCamera();
        ResultShowFragment resultFragment = new ResultShowFragment();
        resultFragment.setArguments(ResultShowFragment.createArguments(fileUrl, resultType));
        getSupportFragmentManager().beginTransaction()
                .hide(cameraFragment)
                .add(CONTAINER_ID, resultFragment, TAG_RESULT)
                .commitNow();
        resultButtons.setVisibility(View.VISIBLE);
    }

    private void retake() {
        // Cleared, so the next onResume starts the preview again and a video is no longer shown
        // for keeping.
        fileUrl = null;
        resultButtons.setVisibility(View.GONE);
        Fragment resultFragment = getSupportFragmentManager().findFragmentByTag(TAG_RESULT);
        if (resultFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(resultFragment).show(cameraFragment).commitNow();
        }
        cameraFragment.resetCamera();
    }

    private void keep() {
        // The result uses "fileUrl", the same key as the saved state.
        setResult(RESULT_OK, new Intent().putExtra(KEY_FILE_URL, fileUrl));
        finish();
    }
}
