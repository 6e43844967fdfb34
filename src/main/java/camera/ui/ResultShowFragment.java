/*
 * Shows a captured picture or video whose path and type come from its arguments. Views are bound
 * in onCreateView, and loadResult runs on every onStart. For PICTURE it loads the path into the
 * image view with Glide; for VIDEO it plays the path in a looping video view. onPause and onResume
 * pause and resume that video view.
 */
package camera.ui;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import com.bumptech.glide.Glide;

import com.tornetec.besttimer.cameracore.CameraResultCaller;
import com.tornetec.besttimer.cameracore.R;

public class ResultShowFragment extends Fragment {

    public VideoView videoView;
    public ImageView imageView;

    /**
     * The type is stored as Serializable and cast back in loadResult, so the keys must match the
     * ones read there.
     */
    public static Bundle createArguments(String url, CameraResultCaller.ResultType resultType){
        Bundle bundle=new Bundle();
        bundle.putString("fileUrl",url);
        bundle.putSerializable("resultType",resultType);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_camera_show,container,false);
        videoView=view.findViewById(R.id.vv_video);
        imageView=view.findViewById(R.id.iv_pic);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // This runs for pictures too, where the video view is only hidden.
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoView.resume();
    }

    @Override
    public void onStart() {
        super.onStart();
        loadResult();
    }

    /**
     * If the type is missing or neither PICTURE nor VIDEO, neither branch runs, so nothing loads
     * and both views keep their layout visibility.
     */
    public final void loadResult() {
        String url=getArguments().getString("fileUrl");
        CameraResultCaller.ResultType resultType= (CameraResultCaller.ResultType) getArguments().getSerializable("resultType");
        if(resultType==CameraResultCaller.ResultType.PICTURE){
            imageView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            Glide.with(this)
                    .load(url)
                    .into(imageView);
        }else if (resultType== CameraResultCaller.ResultType.VIDEO){
            imageView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoPath(url);
            videoView.start();
            // Once prepared, the player starts and is set to loop, so the clip repeats without a
            // reload.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                    mediaPlayer.setLooping(true);//支持循环播放
                }
            });
            // If playback does end, this listener reloads the same path and starts playback again.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {//播放完成时的操作
                    videoView.setVideoPath(url);
                    videoView.start();
                }
            });

        }
    }
}
