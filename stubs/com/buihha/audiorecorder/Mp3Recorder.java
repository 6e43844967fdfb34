/*
 * Stand-in for buihha AudioRecorder's Mp3Recorder (source module, not on any registry): records the
 * microphone to an MP3 file. From startRecording until stopRecording it reads the microphone through
 * AudioRecord (16 kHz, 16-bit, mono), one tick's worth of samples every 100 ms on the main thread, and
 * tells the listener the level of the samples just read. While RecordHelper is RECORDING the samples
 * are encoded with jump3r's LameEncoder and the frames appended to the file; while PAUSE nothing is
 * appended. stopRecording writes the encoder's last frames and releases the microphone and encoder.
 */
package com.buihha.audiorecorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.buihha.audiorecorder.other.RecordHelper;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Mp3Recorder {
    private static final long LEVEL_INTERVAL_MS = 100;
    private static final int SAMPLE_RATE = 16000;
    /** One tick of 16-bit mono samples, in bytes. */
    private static final int TICK_BYTES = (int) (SAMPLE_RATE * LEVEL_INTERVAL_MS / 1000) * 2;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final byte[] pcm = new byte[TICK_BYTES];
    private boolean recording;
    private OnRecordListener onRecordListener;
    private AudioRecord audioRecord;
    private LameEncoder encoder;
    private byte[] mp3;
    private FileOutputStream out;
    private final Runnable levelTick = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            int read = audioRecord.read(pcm, 0, pcm.length);
            try {
                if (read > 0 && RecordHelper.getInstance().isCapturing()) {
                    out.write(mp3, 0, encoder.encodeBuffer(pcm, 0, read, mp3));
                }
            } catch (IOException e) {
                finish(false);
                return;
            }
            if (onRecordListener != null) {
                double meanSquare = 0;
                for (int i = 0; i + 1 < read; i += 2) {
                    int sample = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
                    meanSquare += (double) sample * sample;
                }
                meanSquare = read > 1 ? meanSquare / (read / 2) : 0;
                double db = meanSquare > 1 ? 10 * Math.log10(meanSquare) : 0;
                onRecordListener.onRecording((int) Math.sqrt(meanSquare), db);
            }
            main.postDelayed(this, LEVEL_INTERVAL_MS);
        }
    };

    public interface OnRecordListener {
        void onStart();

        /** The level of the sound just recorded. */
        void onRecording(int volume, double db);

        void onStop();

        void onError();
    }

    public void setOnRecordListener(OnRecordListener listener) {
        onRecordListener = listener;
    }

    /** True from startRecording until stopRecording, paused or not. */
    public boolean isRecording() {
        return recording;
    }

    public void startRecording(String folderPath, String fileName) throws IOException {
        File folder = new File(folderPath);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folderPath);
        }
        int bufferSize = Math.max(TICK_BYTES * 4, AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            throw new IOException("the microphone cannot be opened");
        }
        out = new FileOutputStream(new File(folder, fileName));
        encoder = new LameEncoder(new javax.sound.sampled.AudioFormat(SAMPLE_RATE, 16, 1, true, false));
        mp3 = new byte[encoder.getMP3BufferSize()];
        audioRecord.startRecording();
        recording = true;
        if (onRecordListener != null) {
            onRecordListener.onStart();
        }
        RecordHelper.getInstance().start();
        main.postDelayed(levelTick, LEVEL_INTERVAL_MS);
    }

    public void stopRecording() {
        if (recording) {
            finish(true);
        }
    }

    /** Ends the recording: the encoder's last frames go to the file if it is still written, then all is released. */
    private void finish(boolean written) {
        recording = false;
        main.removeCallbacks(levelTick);
        audioRecord.stop();
        audioRecord.release();
        try {
            if (written) {
                out.write(mp3, 0, encoder.encodeFinish(mp3));
            }
            out.close();
        } catch (IOException e) {
            written = false;
        }
        encoder.close();
        RecordHelper.getInstance().stop();
        if (onRecordListener != null) {
            if (written) {
                onRecordListener.onStop();
            } else {
                onRecordListener.onError();
            }
        }
    }
}
