/*
 * Hosts a camera surface view, hands it the countdown length and gallery flag read from its
 * arguments, and forwards zoom, stop, reset, preview and camera-switch commands to the view's
 * message manager. Callers build the arguments with createArguments. The result receiver is the
 * host activity if it implements CameraResultCaller, otherwise the nearest ancestor fragment that
 * does, if any.
 */
package camera.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tornetec.besttimer.cameracore.CameraResultCaller;
import com.tornetec.besttimer.cameracore.R;
import com.tornetec.besttimer.cameracore.camera1.CameraSurfaceView;

public class CameraFragment extends Fragment {

    public CameraSurfaceView cameraView;
    public long millisInFuture;
    public boolean notifyGallery;

    /**
     * The keys must match the ones read in onCreateView, where a bundle missing either key falls
     * back to 10 000 ms and true.
     */
    public static Bundle createArguments(long millisInFuture,boolean notifyGallery){
        Bundle bundle=new Bundle();
        bundle.putLong("millisInFuture",millisInFuture);
        bundle.putBoolean("notifyGallery",notifyGallery);
        return bundle;
    }

    /**
     * This and the following command methods use cameraView, which is set only in onCreateView;
     * calling them earlier throws NullPointerException.
     */
    public void setZoom(int zoom){
        cameraView.getCameraMsgManager().setZoom(zoom);
    }

    public void stopCamera(){
        cameraView.getCameraMsgManager().stopCamera();
    }

    public void resetCamera(){
        cameraView.getCameraMsgManager().resetCamera();
    }

    public void startPreview(){
        cameraView.getCameraMsgManager().startPreview();
    }

    public void switchCamera(){
        cameraView.getCameraMsgManager().switchCamera();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.camera_old,container,false);
        // getArguments() must not be null, so a bundle has to be set before the view is created.
        millisInFuture=getArguments().getLong("millisInFuture",10*1000);
        notifyGallery=getArguments().getBoolean("notifyGallery",true);
        cameraView=view.findViewById(R.id.camera_old);
        cameraView.getCameraMsgManager().setMillisInFuture(millisInFuture);
        cameraView.getCameraMsgManager().setNotifyGallery(notifyGallery);
        // Gives the view this fragment's child manager, so fragments it adds through it are nested
        // under this fragment.
        cameraView.setFragmentManager(getChildFragmentManager());
        // The activity wins when it implements the interface; otherwise the loop climbs the parent
        // chain and stops at the first match, and when nothing matches no caller is set.
        if (getActivity() instanceof CameraResultCaller){//Activity支持结果处理接口类
            cameraView.getCameraMsgManager().setCameraResultCaller((CameraResultCaller) getActivity());
        }else {//Fragment支持结果处理接口类
            Fragment parentFragment=getParentFragment();
            while (parentFragment != null) {
                if(parentFragment instanceof CameraResultCaller){
                    cameraView.getCameraMsgManager().setCameraResultCaller((CameraResultCaller) parentFragment);
                    break;
                }else {
                parentFragment = parentFragment.getParentFragment();
                }
            }
        }
        return view;
    }

    public CameraSurfaceView getCameraView(){
        return cameraView;
    }
}
