/*
 * Static hooks that take a recorder callback; stopRecording calls onStop on it whatever sendIntent
 * is, so a null listener there throws a NullPointerException.
 */
package audio.recorder.callback;

import com.prinetra.common_work.utils.audio.AudioRecorderMp3Helper;

public final class RecordCallHelper{
     public static void onRecordStart(AudioRecorderMp3Helper.MediaRecordCall lis){

     }

     public static void onRecordProgress(AudioRecorderMp3Helper.MediaRecordCall lis, final long t){

     }

     public static void onRecordEnd(AudioRecorderMp3Helper.MediaRecordCall lis){

     }
     public static void stopRecording(AudioRecorderMp3Helper.MediaRecordCall lis, boolean sendIntent){
          lis.onStop();
     }
}
