/*
 * A fragment with no view that is found or added under one fixed tag. It relays its create,
 * resume, pause and destroy events to a single listener set from outside.
 */
package work.state;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentTransaction;

public class WorkStateFragment extends Fragment {

    public WorkLifecycle listener;

    /**
     * commitAllowingStateLoss lets this run after the host has saved its state. The commit runs
     * later, so findFragmentByTag sees the new instance only after it executes.
     */
    public static WorkStateFragment obtain(FragmentManager fm){
        WorkStateFragment workStateFragment= (WorkStateFragment) fm.findFragmentByTag("WorkStateFragment");
        if (workStateFragment == null) {
            workStateFragment = new WorkStateFragment();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.add(workStateFragment, "WorkStateFragment");
            fragmentTransaction.commitAllowingStateLoss();
        }
        return workStateFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is set from outside, so it hears onCreate only if it was set before the
        // fragment was created; with no listener, each event is skipped.
        if(listener!=null){
            listener.onCreate();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(listener!=null){
            listener.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(listener!=null){
            listener.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(listener!=null){
            listener.onDestroy();
        }
    }

    /**
     * Replaces any previous listener, since only one is kept and notified.
     */
    public void setListener(WorkLifecycle listener) {
        this.listener = listener;
    }
}
