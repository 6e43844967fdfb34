/*
 * QR scanner fragment that reads codes from the camera or from an album image and reports results
 * to its host through IScanResult. The ZBar view's camera runs between onStart and onStop with
 * this fragment as its delegate; a live hit vibrates, stops the camera and forwards the text. The
 * album button launches a gallery pick, and the result is resolved to a file path, decoded into a
 * Bitmap and read synchronously with ZXing in decodeQrCode. The host activity, or failing that the
 * parent fragment, must implement IScanResult, because listener is called without a null check.
 */
package scan;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.FileProvider;

import androidx.activity.result.contract.ActivityResultContracts;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.prinetra.common_work.base_mvp.BaseMvpFragment;
import com.prinetra.common_work.databinding.ScanFragmentScanBinding;
import com.prinetra.common_work.inter.IScanResult;
import com.prinetra.common_work.utils.LogUtilHt;
import com.prinetra.yyxyparents.R;

import framework.mvp.base.presenter.BasePresenter;
import common.mvp.BaseView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ScanFragment extends BaseMvpFragment<BaseView, BasePresenter<BaseView>> implements BaseView, QRCodeView.Delegate {
    public IScanResult listener;
    public ScanFragmentScanBinding binding;

    /**
     * Registered as a field initializer so the launcher exists before the fragment is created, as
     * registerForActivityResult requires.
     */
    public ActivityResultLauncher<Intent> pickLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            (ActivityResult result) -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = result.getData();
                    if (intent != null) {
                        Uri uri = intent.getData();
                        String filePath = getImagePath(uri);
                        // A null path ends the handling with no callback. An undecodable image or
                        // an image with no QR code reports onScanQRCodeOpenCameraError instead.
                        if (filePath != null) {
                            // 加载图片并识别二维码
                            Bitmap bitmap = loadBitmap(filePath);
                            String qrCode = bitmap == null ? null : decodeQrCode(bitmap);
                            if (qrCode != null) {
                                LogUtilHt.d("QRCode", "识别结果：" + qrCode);
                                vibrate();
                                // The camera is stopped before the listener is told, matching the
                                // live-scan path in onScanQRCodeSuccess.
                                binding.zbarview.stopCamera();
                                listener.onScanQRCodeSuccess(qrCode);
                            } else {
                                LogUtilHt.d("QRCode", "未能识别二维码");
                                listener.onScanQRCodeOpenCameraError();
                            }
                        }
                    }
                }
            }
    );

    // 同步方式识别
    public static String decodeQrCode(Bitmap bitmap) {
        MultiFormatReader multiFormatReader = new MultiFormatReader();
        Map<DecodeHintType, Object> hints = new HashMap<>();
        // TRY_HARDER trades speed for a more thorough search, which suits a single still image.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int is allocated per pixel for the ARGB copy. A 1080x1920 bitmap needs 2,073,600
        // ints, about 8.3 MB.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));

        try {
            Result result = multiFormatReader.decode(binaryBitmap, hints);
            return result.getText();
        } catch (ReaderException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void onAlbumClick(View v) {
        openAlbum();
    }

    public final void vibrate() {
        // Skipped when the fragment is detached, since the vibrator service is reached through the
        // activity.
        if (getActivity() == null)
            return;
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void initFragmentData() {
    }

    @Override
    public void initListener() {
        binding.ivAlbum.setOnClickListener(this::onAlbumClick);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity takes precedence over the parent fragment. If neither implements
        // IScanResult, listener stays null.
        if (getActivity() instanceof IScanResult) {
            listener = (IScanResult) getActivity();
        } else {
            if (getParentFragment() instanceof IScanResult) {
                listener = (IScanResult) getParentFragment();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The ZBar view is released before the fragment's own teardown, while binding is still
        // set.
        binding.zbarview.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        listener.onScanQRCodeOpenCameraError();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        // Scanning halts after a hit and resumes only when onStart restarts the camera.
        binding.zbarview.stopCamera();
        listener.onScanQRCodeSuccess(result);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The delegate is set before startCamera so detections arrive in onScanQRCodeSuccess.
        // startSpotAndShowRect begins recognition and draws the scan frame.
        binding.zbarview.setDelegate(this);
        binding.zbarview.startCamera();
        binding.zbarview.startSpotAndShowRect();
    }

    @Override
    public void onStop() {
        binding.zbarview.stopCamera();
        super.onStop();
    }

    @Override
    public void setDataBinding(View fragmentView) {
        // binding stays null until this runs; initListener, onStart, onStop and onDestroy all
        // dereference it.
        binding = (ScanFragmentScanBinding) getContentViewByBinding(fragmentView);
    }

    @Override // QRCodeView.Delegate
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.scan_fragment_scan;
    }

    /**
     * 打开相册
     */
    public final void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // ACTION_PICK over external image media returns a content URI, which pickLauncher handles.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        pickLauncher.launch(intent);
    }

    /**
     * 根据Uri获取图片绝对路径
     */
    public final String getImagePath(Uri uri) {
        if (getContext() == null || getContext().getContentResolver() == null) {
            return "";
        }
        String path = null;
        // Reads the DATA column, which holds a filesystem path; a missing column makes
        // getColumnIndexOrThrow throw IllegalArgumentException.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContext().getContentResolver().query(uri, proj, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column_index);
            cursor.close();
        }

        // Null when the resolver returns no cursor.
        return path;
    }

    /**
     * 加载图片
     */
    public final Bitmap loadBitmap(String path) {
        if (getActivity() == null) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            File file = new File(path);
            // The path is rewrapped as a URI under this app's FileProvider authority and read
            // through the resolver. A path outside the provider's configured roots makes
            // getUriForFile throw IllegalArgumentException, which this method does not catch.
            Uri uri = FileProvider.getUriForFile(getActivity(), "com.prinetra.yyxyparents.pictureProvider", file);
            ContentResolver resolver = getActivity().getContentResolver();
            try (InputStream inputStream = resolver.openInputStream(uri)) {
                // Decoded at full resolution with no sampling, so large photos produce large
                // bitmaps for decodeQrCode.
                bitmap= BitmapFactory.decodeStream(inputStream);
            }
        } catch (IOException e) {
            // An I/O failure is printed and leaves bitmap null, which the pick handler treats as
            // no QR code found.
            e.printStackTrace();
        }
        return bitmap;
    }
}
