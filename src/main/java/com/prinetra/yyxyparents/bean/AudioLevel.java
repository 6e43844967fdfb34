/*
 * Reads the microphone as 16-bit PCM at 8000 Hz on a worker thread. It turns each buffer into a
 * decibel-style value, 10 * log10 of the mean squared sample, and maps that to a level passed to
 * the VoiceLevel listener. getNoiseLevel builds the recorder and starts the thread. stop only
 * clears isGetVoiceRun, which the loop checks before each read; once the flag is false, the loop
 * stops and releases its own recorder. Between reads the loop waits 100 ms on mLock.
 */
package com.prinetra.yyxyparents.bean;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

public class AudioLevel {
    private static final String TAG = "AudioRecord";

    /**
     * 录音采样频率
     **/
    public static final int SAMPLE_RATE_IN_HZ = 8000;
    /**
     * 录音缓冲区
     **/
    public static final int BUFFER_SIZE = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
    /**
     * 录音类
     **/
    public AudioRecord mAudioRecord;
    /**
     * 录音开关
     **/
    public boolean isGetVoiceRun;
    /**
     * 线程锁对象
     **/
    public Object mLock = new Object();

    /**
     * 开始录音线程
     */
    public void getNoiseLevel() {
        // A second call while the loop runs only logs and makes no new recorder.
        if (isGetVoiceRun) {
            Log.e(TAG, "还在录着呢");
            return;
        }
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE);
        // When initialization fails, the recorder is released and the flag stays false, so a later
        // call can try again.
        if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.e("sound", "mAudioRecord初始化失败");
            mAudioRecord.release();
            mAudioRecord = null;
            return;
        }
        isGetVoiceRun = true;
        // Each thread keeps its own recorder, so an old thread leaving its loop after a restart
        // stops and releases only the recorder it started.
        final AudioRecord record = mAudioRecord;
        new Thread(new Runnable() {
            @Override
            public void run() {
                record.startRecording();
                short[] buffer = new short[BUFFER_SIZE];
                while (isGetVoiceRun) {
                    //readSize是实际读取的数据长度
                    int readSize = record.read(buffer, 0, BUFFER_SIZE);
                    long sumOfSquares = 0;
                    // 将 buffer 内容取出，进行平方和运算
                    for (int i = 0; i < buffer.length; i++) {
                        sumOfSquares += buffer[i] * buffer[i];
                    }
                    // 平方和除以数据总长度，得到音量大小。
                    double mean = sumOfSquares / (double) readSize;
                    double volume = 10 * Math.log10(mean);
                    Log.d(TAG, "分贝值:" + volume);
                    // 大概一秒十次
                    if (voiceLevel != null) {
                        // The ranges share their end values and the first match wins, so 15 gives
                        // level 1. Values below 0 or above 95 report nothing, and the reported
                        // levels are 1, 2, 3, 5, 6 and 7.
                        if (volume >= 0 && volume <= 15) {
                            voiceLevel.level(1);
                        } else if (volume >= 15 && volume <= 35) {
                            voiceLevel.level(2);
                        } else if (volume >= 35 && volume <= 50) {
                            voiceLevel.level(3);
                        } else if (volume >= 50 && volume <= 65) {
                            voiceLevel.level(5);
                        } else if (volume >= 65 && volume <= 80) {
                            voiceLevel.level(6);
                        } else if (volume >= 80 && volume <= 95) {
                            voiceLevel.level( 7);
                        }
                    }

                    // The timed wait keeps reads at least 100 ms apart. An interrupt is printed
                    // and the loop continues.
                    synchronized (mLock) {
                        try {
                            mLock.wait(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                record.stop();
                record.release();//记得释放资源
                if (mAudioRecord == record) {
                    mAudioRecord = null;
                }
            }
        }).start();
    }
    private VoiceLevel voiceLevel;
    public void setVoiceLevel(VoiceLevel voiceLevel){
        this.voiceLevel = voiceLevel;
    }

    /**
     * 停止录音线程
     *
     */
    public void stop() {

        isGetVoiceRun=false;
    }

    public interface VoiceLevel{
        void level(int level);
    }

}
