/*
 * Captures audio on Android and hands it to native code in fixed 10 ms blocks through one direct
 * buffer that is registered once per session. The expected order is initRecording, which sizes and
 * registers the buffer, then startRecording, which builds an AudioRecord, starts it and launches a
 * high-priority reader thread, then stopRecording, which joins that thread and frees everything so
 * initRecording can run again. The reader thread and the control methods share audioRecord and
 * audioBuffer. The thread's loop ends either on its volatile flag or on a negative read result.
 * For the kRTS business value, the system audio mode is switched to match the capture source and
 * published to WebRtcAudioManager; failures are logged and returned to the caller as negative
 * codes.
 */
package org.webrtc.ali.aio.voiceengine;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Process;

import java.nio.ByteBuffer;

import org.webrtc.aio.utils.AlivcLog;
import org.webrtc.ali.aio.AlivcBusiness;
import org.webrtc.ali.aio.AppContext;
import org.webrtc.ali.aio.ThreadUtils;

import static android.Manifest.permission.RECORD_AUDIO;

public class WebRtcAudioRecord {

    private static final String TAG = "WebRtcAudioRecord";

    /**
     * Handle of the native peer, passed back unchanged on every native call; it is final, so one
     * Java object serves one native object.
     */
    private final long nativeAudioRecord;

    /**
     * Set once in the constructor by indexing AlivcBusiness.values() with the int from native
     * code; only kRTS changes behaviour (audio mode handling), otherwise it just appears as an
     * ordinal in log lines.
     */
    private AlivcBusiness business;
    private AudioEffects audioEffects = null;                       // 音频效果器
    private AudioRecord audioRecord = null;                         // audio record对象
    private ByteBuffer audioBuffer;                                  // audio buffer
    private AudioRecordThread audioThread = null;                   // 音频采集线程
    private final AudioManager audioManager;                        // 音频管理器

    /**
     * These capture parameters are copied in initRecording and read later by createAudioResources,
     * so startRecording must not run before initRecording. initialized is volatile so the reset in
     * stopRecording is seen by whichever thread next calls initRecording.
     */
    private int audioSource = 0;
    private int sampleRate = 0;
    private int channels = 0;
    private volatile boolean initialized = false;

    /**
     * Builds the AudioRecord from the parameters saved by initRecording and returns 0 or a
     * negative code: -1002 if the minimum size query fails, -1003 if the constructor throws, -1004
     * if the object is not initialized. On -1003 and -1004 any partial object is released, so
     * audioRecord is null after those failures.
     */
    private int createAudioResources(){

        AlivcLog.logInfo(TAG, "[audio]::createAudioResources start, AlivcBusiness="+business.ordinal());

        int channelsConfiguration = getChannelConfig(channels);
        int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelsConfiguration, AudioFormat.ENCODING_PCM_16BIT);
        if (minBufferSize == AudioRecord.ERROR || minBufferSize == AudioRecord.ERROR_BAD_VALUE) {
            reportError(0, "AudioRecord.getMinBufferSize failed: " + minBufferSize);
            return -1002;
        }

        // The system buffer is at least twice the platform minimum and never smaller than one 10
        // ms block. Example: a 3840-byte minimum and a 1920-byte block give max(7680, 1920) = 7680
        // bytes.
        int BUFFER_SIZE_FACTOR = 2;
        int bufferSizeInBytes = Math.max(BUFFER_SIZE_FACTOR * minBufferSize, audioBuffer.capacity());
        AlivcLog.logInfo(TAG, "[audio]::AudioRecord.getMinBufferSize: " + minBufferSize + ", bufferSizeInBytes: " + bufferSizeInBytes);

        // RTS场景，需要根据audioSouce，设置AudioMode
        if(business == AlivcBusiness.kRTS) {
            int currentAudioMode = audioManager.getMode();
            int needSetAudioMode = getAudioModeByAudioSource(audioSource);
            AlivcLog.logInfo(TAG, "[audio]::createAudioResources, current audioMode: " + currentAudioMode + ", need setAudioMode: " + needSetAudioMode);
            // setMode is called only when the mode differs, but the chosen mode is published to
            // WebRtcAudioManager.audioMode in both cases.
            if(currentAudioMode != needSetAudioMode){
                audioManager.setMode(needSetAudioMode);
                AlivcLog.logInfo(TAG, "[audio]::createAudioResources, need set audio mode, audioMode: " + needSetAudioMode);
            }
            WebRtcAudioManager.audioMode = needSetAudioMode;
        }

        // 创建audiorecord对象
        try {
            audioRecord = new AudioRecord(audioSource, sampleRate, channelsConfiguration, AudioFormat.ENCODING_PCM_16BIT, bufferSizeInBytes);
        } catch (IllegalArgumentException e) {
            reportError(0,"AudioRecord ctor error: " + e.getMessage());
            releaseAudioResources();
            return -1003;
        }

        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            reportError(0,"Failed to create a new AudioRecord instance");
            releaseAudioResources();
            return -1004;
        }

        // Effects are bound to the new session id, so they are enabled again each time
        // startRecording creates a fresh AudioRecord.
        if (audioEffects != null) {
            audioEffects.enable(audioRecord.getAudioSessionId());
        }
        AlivcLog.logInfo(TAG, "[audio]::createAudioResources end, AlivcBusiness="+business.ordinal());
        return 0;
    }

    /**
     * Only a count of exactly 1 gives mono; 0, 2 or any other value maps to stereo, while
     * initRecording sizes the buffer with the raw count.
     */
    private int getChannelConfig(int nChannels) {
        if (nChannels == 1) {
            return AudioFormat.CHANNEL_IN_MONO;
        } else {
            return AudioFormat.CHANNEL_IN_STEREO;
        }
    }

    //
    // 错误回调上报函数
    //
    private void reportError(int type, String err) {
        // Only logs; the type number (0 for setup, 1 for start, 2 for read) is neither returned
        // nor forwarded.
        AlivcLog.logError(TAG, "[audio]::AlivcBusiness: " + business.ordinal() +", errorCode: " + type + ", errorMsg: " + err);
    }


    /**
     * 开始启动音频录制流程，分实时音视频相关
     * @return
     */
    private int internalStartRecording(){
        // Starts the recorder made by createAudioResources and waits for the recording state:
        // -1005 if startRecording throws, -1004 if the state is still wrong after the wait, -1006
        // if the wait throws. It does not release the recorder; startRecording does that on
        // failure.
        AlivcLog.logInfo(TAG,"[audio]::internalStartRecording start, AlivcBusiness="+business.ordinal());

        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            reportError(1,"AudioRecord.startRecording failed: " + e.getMessage());
            return -1005;
        }

        try {
            // The counter is incremented only after the state check fails, so the loop sleeps at
            // most once: pass one tests 1 < 2 and sleeps 200 ms, pass two stops at 2 < 2, giving
            // up to 200 ms before the final check.
            int numRetries = 0;
            while (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING && ++numRetries < 2) {
                AudioUtils.threadSleep(200L);
            }
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                reportError(1,"AudioRecord.startRecording failed - incorrect state: " + audioRecord .getRecordingState());
                return -1004;
            }
        } catch (Exception e) {
            AlivcLog.logInfo(TAG,"[audio]::internalStartRecording error: " + e.getMessage());
            return -1006;
        }

        AlivcLog.logInfo(TAG,"[audio]::internalStartRecording end, AlivcBusiness="+business.ordinal());
        return 0;
    }

    /**
     * 根据AudioSource获取需要设置的AudioMode
     * @param audioSource
     * @return
     */
    private int getAudioModeByAudioSource(int audioSource){
        // MIC maps to MODE_NORMAL; VOICE_COMMUNICATION and every other source map to
        // MODE_IN_COMMUNICATION. When the Bluetooth SCO flag is set, MODE_IN_COMMUNICATION is
        // returned even for MIC.
        int audioMode;
        switch (audioSource){
            case MediaRecorder.AudioSource.MIC:
                // mic采集
                audioMode = AudioManager.MODE_NORMAL;
                break;
            case MediaRecorder.AudioSource.VOICE_COMMUNICATION:
            default:
                audioMode = AudioManager.MODE_IN_COMMUNICATION;
                break;
        }

        if(WebRtcAudioManager.bluetoothScoOn){
            audioMode = AudioManager.MODE_IN_COMMUNICATION;
        }
        AlivcLog.logInfo(TAG, "[audio]::getAudioModeByAudioSource, audioMode: " + audioMode + ", audioSource: " + audioSource + ", sIsBlueToothConnected: " + WebRtcAudioManager.bluetoothScoOn);
        return audioMode;
    }

    /**
     * 释放audio record相关对象
     */
    private void releaseAudioResources(){

        // A null audioRecord is skipped and exceptions from release are logged, so this can run
        // from any error path and again from stopRecording.
        AlivcLog.logInfo(TAG,"[audio]::releaseAudioResources start, AlivcBusiness="+business.ordinal());

        try {
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }
        } catch (Exception e) {
            AlivcLog.logInfo(TAG,"[audio]::audioRecord.release error: " + e.getMessage());
        }

        AlivcLog.logInfo(TAG,"[audio]::releaseAudioResources end, AlivcBusiness="+business.ordinal());
    }

    /**
     * audio record线程
     */
    private class AudioRecordThread extends Thread {
        /**
         * Cleared by stopThread from the control thread and by the thread itself on a read error;
         * volatile so the loop sees the change at its next check, though a read already in
         * progress finishes first.
         */
        private volatile boolean keepRecording = true;

        public AudioRecordThread(String name) {
            super(name);
        }

        public void stopThread() {
            AlivcLog.logInfo(TAG, "[audio]::stopThread");
            keepRecording = false;
        }

        /**
         * Runs at urgent-audio priority. After the loop the thread stops the recorder itself,
         * while releasing it is left to stopRecording after the join.
         */
        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            AlivcLog.logInfo(TAG, "[audio]::AudioRecordThread" + AudioUtils.getThreadInfo());

            while (keepRecording) {
                // Only a full 10 ms read is passed to native. Short reads are dropped and the loop
                // simply reads again; a negative code ends the loop.
                int bytesRead = audioRecord.read(audioBuffer, audioBuffer.capacity());
                if (bytesRead == audioBuffer.capacity()) {
                    // 返回audio data到native端
                    nativeDataIsRecorded(bytesRead, nativeAudioRecord);
                } else {
                    // After release, read returns ERROR_INVALID_OPERATION. This, like any other
                    // negative code, ends the loop without passing anything to native.
                    if(bytesRead < 0){
                        // audiorecord 被release的时候，需要stop掉thread，不应抛到native端异常
                        // 但是整个thread stop的处理有点繁琐，这里通过read时的返回值判断，然后处理
                        keepRecording = false;
                        reportError(2, "AudioRecord.read failed: " + bytesRead);
                    }
                }
            }

            // audioRecord can already be null here if stopRecording's join timed out and
            // releaseAudioResources ran; exceptions from stop are only logged.
            try {
                if (audioRecord != null) {
                    audioRecord.stop();
                }
            } catch (Exception e) {
                AlivcLog.logError(TAG,"[audio]::AudioRecord.stop failed: " + e.getMessage());
            }
        }
    }

    /**
     * Returns false when the constructor got no effects object, otherwise whatever AudioEffects
     * reports for the AEC change.
     */
    private boolean enableBuiltInAEC(boolean enable) {
        AlivcLog.logInfo(TAG, "[audio]::enableBuiltInAEC, enable: " + enable);

        if(audioEffects == null) {
            AlivcLog.logError(TAG, "[audio]::Built-in AEC is not supported on this platform");
            return false;
        }

        return audioEffects.setAEC(enable);
    }

    /**
     * Same pattern as enableBuiltInAEC, applied to noise suppression.
     */
    private boolean enableBuiltInNS(boolean enable) {
        AlivcLog.logInfo(TAG, "[audio]::enableBuiltInNS, enable: " + enable);

        if(audioEffects == null) {
            AlivcLog.logError(TAG, "[audio]::Built-in NS is not supported on this platform");
            return false;
        }

        return audioEffects.setNS(enable);
    }

    /**
     * Must precede startRecording. The permission is checked first, so a missing permission yields
     * -1001 even when already initialized; a repeat call before stopRecording yields -1000. On
     * success it returns frames per 10 ms, not bytes.
     */
    private int initRecording(int audioSource, int sampleRateInHz,int channels) {
        AlivcLog.logInfo(TAG, "[audio]::initRecording start, audioSource = " + audioSource + ", sampleRate = " + sampleRateInHz + ", channels = "
                + channels + ", AlivcBusiness="+business.ordinal());

        // 检查录音权限
        if (!AudioUtils.hasPermission(AppContext.getContext(), RECORD_AUDIO)) {
            reportError(0,"RECORD_AUDIO permission is missing");
            return -1001;
        }

        if (initialized) {
            AlivcLog.logError(TAG, "[audio]::initRecording error, has already initialized");
            return -1000;
        }

        this.audioSource = audioSource;
        this.sampleRate = sampleRateInHz;
        this.channels = channels;

        // 10ms
        int byteNum = sampleRateInHz / 100;
        // 每次回调10ms数据，也就是1块byteNum
        // 16bit=2byte
        int byteBufferSize = channels * byteNum * 2;
        // A direct buffer has a fixed native address; it is registered here, and the reader thread
        // later passes only a length and the handle, so this must happen before startRecording.
        audioBuffer = ByteBuffer.allocateDirect(byteBufferSize);
        nativeCacheDirectBufferAddress(audioBuffer, nativeAudioRecord);

        initialized = true;
        AlivcLog.logInfo(TAG, "[audio]::initRecording end, AlivcBusiness="+business.ordinal());
        // return number of byteNum
        return byteNum;
    }


    /**
     * 开始recording
     * 通过jni调用进入
     * 返回错误码
     */
    private int startRecording() {
        // Requires that no reader thread exists (asserted). A failed create has already cleaned
        // up, and a failed start releases the recorder here, so no AudioRecord is left behind;
        // initialized stays true, so a retry calls startRecording again, not initRecording.
        AlivcLog.logInfo(TAG, "[audio]::startRecording start, AlivcBusiness="+business.ordinal());
        AudioUtils.assertTrue(audioThread == null);

        // 创建audiorecord对象
        int result = createAudioResources();
        if(result != 0) {
            AlivcLog.logError(TAG, "createAudioResources, error code: " + result);
            return result;
        }

        result = internalStartRecording();
        if(result != 0) {
            AlivcLog.logError(TAG, "internalStartRecording, error code: " + result);
            releaseAudioResources();
            return result;
        }

        // java层audio record线程
        audioThread = new AudioRecordThread("AudioRecordJavaThread");
        audioThread.start();
        AlivcLog.logInfo(TAG, "[audio]::startRecording end, AlivcBusiness="+business.ordinal());
        return 0;
    }

    /**
     * 停止recording
     * 同样JNI调用进入
     */
    private int stopRecording() {
        // Requires a running thread. The flag is cleared and the thread joined for up to 2
        // seconds; a timeout is only logged and cleanup continues. Effects, then the recorder, are
        // released, and initialized is reset so initRecording can run again.
        AlivcLog.logInfo(TAG, "[audio]::stopRecording start, AlivcBusiness="+business.ordinal());
        AudioUtils.assertTrue(audioThread != null);
        audioThread.stopThread();
        if (!ThreadUtils.joinWithTimeout(audioThread, 2000L)) {
            AlivcLog.logError(TAG, "Join of AudioRecordJavaThread timed out");
        }
        audioThread = null;

        if (audioEffects != null) {
            audioEffects.release();
        }

        releaseAudioResources();

        initialized = false;

        AlivcLog.logInfo(TAG, "[audio]::stopRecording end, AlivcBusiness="+business.ordinal());
        return 0;
    }

    /**
     * busniess must be a valid AlivcBusiness ordinal, or values() indexing throws
     * ArrayIndexOutOfBoundsException. audioEffects is null-checked before every use.
     */
    WebRtcAudioRecord(long nativeAudioRecord, int busniess) {
        AlivcLog.logInfo(TAG, "[audio]::WebRtcAudioRecord ctor start" + AudioUtils.getThreadInfo() + ",AlivcBusiness=" + busniess);
        this.nativeAudioRecord = nativeAudioRecord;
        audioEffects = AudioEffects.create();
        audioManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        this.business = AlivcBusiness.values()[busniess];
        AlivcLog.logInfo(TAG, "[audio]::WebRtcAudioRecord ctor end");
    }

    /**
     * Called once per initRecording with the newly allocated direct buffer and the handle.
     */
    private native void nativeCacheDirectBufferAddress(ByteBuffer byteBuffer, long nativeAudioRecord);

    /**
     * Called from the reader thread for each full block, with a length equal to the buffer
     * capacity.
     */
    private native void nativeDataIsRecorded(int length, long nativeAudioRecord);
}
