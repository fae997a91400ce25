/*
 * Plays PCM pulled from native code on an Android AudioTrack, 10 ms at a time through one direct
 * buffer. initPlayout saves the stream type, rate and channel count and registers the buffer.
 * startPlayout creates and starts the track and launches a thread that repeatedly asks native code
 * to fill the buffer and writes it to the track. stopPlayout ends and joins that thread and
 * releases the track, after which initPlayout may run again. For kRTS the system audio mode is
 * chosen from the stream type and published to WebRtcAudioManager, and the volume helpers act on
 * the system stream named by streamType.
 */
package org.webrtc.ali.aio.voiceengine;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Process;

import java.nio.ByteBuffer;

import org.webrtc.aio.utils.AlivcLog;
import org.webrtc.ali.aio.AlivcBusiness;
import org.webrtc.ali.aio.AppContext;
import org.webrtc.ali.aio.ThreadUtils;

public class WebRtcAudioTrack {
    private static final String TAG = "WebRtcAudioTrack";

    /**
     * Passed back unchanged with every native call; one Java object serves one native object.
     */
    private final long nativeAudioTrack;          // native audiotrack 句柄
    private final AudioManager audioManager;                        // 系统audio管理对象

    private AlivcBusiness business;
    private ByteBuffer audioBuffer;                                  // audio buffer
    private AudioTrack audioTrack = null;                           // audio track对象
    private AudioTrackThread audioThread = null;                    // 音频播放线程

    /**
     * Saved by initPlayout; streamType also picks the system stream for the volume methods and is
     * 0 until initPlayout runs.
     */
    private int streamType = 0;
    private int sampleRate = 0;
    private int channels = 0;
    private volatile boolean initialized = false;

    /**
     * Gives names to the raw stream ints received here; only Stream_Music's value is read, to
     * choose the usage in createAudioTrackOnLollipopOrHigher.
     */
    private enum StreamType{
        Stream_Voice_Call(0),
        Stream_Music(3),
        ;
        public int getValue() {
            return value;
        }
        private int value;
        StreamType(int value) {
            this.value = value;
        }
    }

    /**
     * Creates the AudioTrack from the saved parameters and returns 0 or a code: -2001 when the
     * platform minimum is below one 10 ms block (a negative error value also lands here), -2005
     * when a kRTS track already exists, -2002 when construction throws, -2003 when the track is
     * null or uninitialized. The kRTS existence check runs after the audio mode has been set.
     */
    private int createAudioResources(){
        AlivcLog.logInfo(TAG, "[audio]::createAudioResources start AlivcBusiness="+business.ordinal());

        int channelsConfiguration = getChannelConfig(channels);
        int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelsConfiguration, AudioFormat.ENCODING_PCM_16BIT);

        AlivcLog.logInfo(TAG, "[audio]::AudioTrack.getMinBufferSize: " + minBufferSize);
        // Example: 48 kHz stereo needs a 1920-byte block, so a reported minimum of 1500 fails and
        // 3840 passes; the track is then created with exactly that minimum, with no multiplier.
        if (minBufferSize < audioBuffer.capacity()) {
            reportError(0,"AudioTrack.getMinBufferSize returns an invalid value.");
            return -2001;
        }

        if(business == AlivcBusiness.kRTS){
            // RTS设置AudioManager mode
            int currentAudioMode = audioManager.getMode();
            int needSetAudioMode = getAudioModeByStreamType(streamType);
            AlivcLog.logInfo(TAG, "[audio]::createAudioResources, current audioMode: " + currentAudioMode + ", need setAudioMode: " + needSetAudioMode);
            if(currentAudioMode != needSetAudioMode) {
                audioManager.setMode(needSetAudioMode);
                AlivcLog.logInfo(TAG, "[audio]::createAudioResources, need set audio mode, audioMode: " + needSetAudioMode);
            }
            WebRtcAudioManager.audioMode = needSetAudioMode;

            if(audioTrack != null) {
                reportError(0, "Conflict with existing AudioTrack.");
                return -2005;
            }
        }

        // bufferSizeInBytes: int类型,缓冲区的总大小
        // 这个大小不是自己可以定义的,它由系统根据采样率和
        // 声道等参数组合而成，其值与音频回调时音频buffer的
        // minBufferSize有关系
        try {
            // From API 21 the usage is derived from streamType via AudioAttributes; older releases
            // pass streamType as the legacy stream type.
            if (AudioUtils.runningOnLollipopOrHigher()) {
                audioTrack = createAudioTrackOnLollipopOrHigher(sampleRate, channelsConfiguration, minBufferSize);
            } else {
                audioTrack = new AudioTrack(
                        streamType, sampleRate, channelsConfiguration,
                        AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
            }
        } catch (IllegalArgumentException e) {
            reportError(0,e.getMessage());
            releaseAudioResources();
            return -2002;
        }

        // Both failure paths release whatever was built, so audioTrack is null after -2002 and
        // -2003, while -2001 and -2005 leave it untouched.
        if (audioTrack == null || audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            reportError(0,"Initialization of audio track failed.");
            releaseAudioResources();
            return -2003;
        }
        AlivcLog.logInfo(TAG, "[audio]::createAudioResources end AlivcBusiness="+business.ordinal());
        return 0;
    }

    /**
     * A count of 1 gives mono and any other value gives stereo, while initPlayout sizes the buffer
     * with the raw count.
     */
    private int getChannelConfig(int channels) {
        if (channels == 1) {
            return AudioFormat.CHANNEL_OUT_MONO;
        } else {
            return AudioFormat.CHANNEL_OUT_STEREO;
        }
    }

    /**
     * A rate different from the device's native output rate is only logged; the track is still
     * built at the requested rate. Stream 3 maps to USAGE_MEDIA and any other value to
     * USAGE_VOICE_COMMUNICATION, the content type is always speech, and a new session id is
     * generated.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private AudioTrack createAudioTrackOnLollipopOrHigher(int sampleRateInHz, int channelConfig, int bufferSizeInBytes) {
        AlivcLog.logInfo(TAG, "[audio]::createAudioTrackOnLollipopOrHigher");
        // Create an AudioTrack object and initialize its associated audio buffer.
        // The size of this buffer determines how long an AudioTrack can play
        // before running out of data.
        // As we are using PCM encoding, the audio mode is set to MODE_STREAM,
        // i.e. audio is streamed to the AudioTrack when needed.
        int nativeOutputSampleRate = AudioTrack.getNativeOutputSampleRate(streamType);
        AlivcLog.logInfo(TAG,"nativeOutputSampleRate: " + nativeOutputSampleRate);
        if (sampleRateInHz != nativeOutputSampleRate) {
            AlivcLog.logInfo(TAG,"Unable to use fast mode since requested sample rate is not native");
        }
        int usageType = streamType == StreamType.Stream_Music.getValue() ? AudioAttributes.USAGE_MEDIA
                : AudioAttributes.USAGE_VOICE_COMMUNICATION;
        return new AudioTrack(
                new AudioAttributes.Builder().setUsage(usageType).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build(),
                new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT).setSampleRate(sampleRateInHz).setChannelMask(channelConfig).build(),
                bufferSizeInBytes, AudioTrack.MODE_STREAM, AudioManager.AUDIO_SESSION_ID_GENERATE);
    }

    /**
     * Only logs; the code is 0 for setup, 2 for write and 3 for stop and flush.
     */
    private void reportError(int errorCode, String errorMessage) {
        AlivcLog.logError(TAG, "[audio]::errorCode: " + errorCode + ", errorMsg: " + errorMessage);
    }


    /**
     * 开始启动音频播放流程，分实时音视频相关
     * @return
     */
    private int internalStartPlayout(){
        // Starts the track and asserts it reports PLAYING; an exception releases the track and
        // returns -2004, so startPlayout has nothing left to clean up.
        try {
            audioTrack.play();
            AudioUtils.assertTrue(audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING);
        } catch (Exception e) {
            AlivcLog.logError(TAG, "AudioTrack.play failed: " + e.getMessage());
            releaseAudioResources();
            return -2004;
        }
        return 0;
    }

    /**
     * 根据StreamType获取需要设置的AudioMode
     * @param streamType
     * @return
     */
    private int getAudioModeByStreamType(int streamType){
        // Uses the same raw values as StreamType: 3 (Stream_Music) maps to MODE_NORMAL, 0 and
        // every other value to MODE_IN_COMMUNICATION, and the Bluetooth SCO flag forces
        // MODE_IN_COMMUNICATION regardless.
        int audioMode;
        switch (streamType){
            case 3:
                audioMode = AudioManager.MODE_NORMAL;
                break;
            case 0:
            default:
                audioMode = AudioManager.MODE_IN_COMMUNICATION;
                break;
        }

        if(WebRtcAudioManager.bluetoothScoOn){
            audioMode = AudioManager.MODE_IN_COMMUNICATION;
        }
        AlivcLog.logInfo(TAG, "[audio]::getAudioModeByStreamType, audioMode: " + audioMode + ", streamType: " + streamType + ", sIsBlueToothConnected: " + WebRtcAudioManager.bluetoothScoOn);
        return audioMode;
    }

    /**
     * Below API 21 the volume is never treated as fixed, so setStreamVolume always applies the
     * change there.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean isVolumeFixed() {
        if (!AudioUtils.runningOnLollipopOrHigher())
            return false;
        return audioManager.isVolumeFixed();
    }

    /**
     * A null track is skipped and exceptions from release are logged; audioTrack becomes null
     * whenever release returns normally.
     */
    private void releaseAudioResources(){
        AlivcLog.logInfo(TAG,"[audio]::releaseAudioResources start AlivcBusiness="+business.ordinal());

        try {
            if (audioTrack != null) {
                audioTrack.release();
                audioTrack = null;
            }
        } catch (Exception e) {
            AlivcLog.logInfo(TAG,"[audio]::audioTrack.release error: " + e.getMessage());
        }

        AlivcLog.logInfo(TAG,"[audio]::releaseAudioResources end AlivcBusiness="+business.ordinal());
    }

    /**
     * audio track线程
     */
    private class AudioTrackThread extends Thread {
        /**
         * Cleared by stopThread and by the thread itself on a negative write result; volatile so
         * the loop sees it at its next check.
         */
        private volatile boolean keepPlaying = true;

        public AudioTrackThread(String name) {
            super(name);
        }

        /**
         * The ByteBuffer overload with WRITE_BLOCKING exists from API 21 and waits until the bytes
         * are queued or an error occurs.
         */
        private int writeDirect(AudioTrack audioTrack, ByteBuffer byteBuffer, int sizeInBytes) {
            return audioTrack.write(byteBuffer, sizeInBytes, AudioTrack.WRITE_BLOCKING);
        }

        /**
         * Path for releases before API 21, writing from the buffer's backing array at its array
         * offset.
         */
        private int writeArray(AudioTrack audioTrack, ByteBuffer byteBuffer, int sizeInBytes) {
            return audioTrack.write(byteBuffer.array(), byteBuffer.arrayOffset(), sizeInBytes);
        }

        public void stopThread() {
            keepPlaying = false;
        }

        /**
         * Each pass asks native code for sizeInBytes (the full 10 ms capacity), writes it to the
         * track and rewinds. The blocking write paces the loop, so roughly one block is requested
         * per 10 ms of playback.
         */
        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            AlivcLog.logInfo(TAG,"[audio]::AudioTrackThread: " + AudioUtils.getThreadInfo());

            int bytesWritten = 0;
            int sizeInBytes = audioBuffer.capacity();
            while (keepPlaying) {
                nativeGetPlayoutData(sizeInBytes, nativeAudioTrack);
                // Holds because the buffer is rewound at the end of every pass, leaving position 0
                // and the full capacity remaining.
                AudioUtils.assertTrue(sizeInBytes <= audioBuffer.remaining());
                if (AudioUtils.runningOnLollipopOrHigher()) {
                    bytesWritten = writeDirect(audioTrack, audioBuffer, sizeInBytes);
                } else {
                    bytesWritten = writeArray(audioTrack, audioBuffer, sizeInBytes);
                }

                // 当线程被stop时，write函数返回数据为AudioTrack.ERROR_INVALID_OPERATION,
                // 这里需要针对这个case过滤掉，不应抛到native端异常
                // 为什么有时候会出现 error_invalid_operation呢？
                if (bytesWritten != sizeInBytes) {
                    // Short writes with a non-negative result are ignored, and the next block is
                    // written anyway.
                    if (bytesWritten < 0){
                        keepPlaying = false;
                        reportError(2, "AudioTrack.write failed: " + bytesWritten);
                    }
                }

                // Writing from the ByteBuffer advances its position; without the rewind the next
                // pass would find nothing remaining and the assertion above would fail.
                audioBuffer.rewind();
            }

            // The thread stops the track itself after the loop; audioTrack can be null if
            // stopPlayout's join timed out and release already ran.
            try {
                if (audioTrack != null) {
                    audioTrack.stop();
                }
            } catch (Exception e) {
                reportError(3, "AudioTrack.stop failed: " + e.getMessage());
            }

            // After stop, flush discards data still queued in the track.
            try {
                if (audioTrack != null) {
                    AudioUtils.assertTrue(audioTrack.getPlayState() == AudioTrack.PLAYSTATE_STOPPED);
                    audioTrack.flush();
                }
            } catch (Exception e) {
                reportError(3, "AudioTrack.flush failed: " + e.getMessage());
            }
        }

    }

    /**
     * Must precede startPlayout; a second call before stopPlayout returns -2000. Unlike
     * initRecording there is no permission check, and success returns 0 rather than a frame count.
     */
    private int initPlayout(int streamType, int sampleRateInHz, int channels) {
        AlivcLog.logInfo(TAG, "[audio]::initPlayout start, streamType = " + streamType + ", sampleRate = " + sampleRateInHz + ", channels = " + channels);

        if (initialized) {
            AlivcLog.logError(TAG, "[audio]::initPlayout error, has already initialized");
            return -2000;
        }

        this.streamType = streamType;
        this.sampleRate = sampleRateInHz;
        this.channels = channels;

        // 10 ms of 16-bit samples with integer division: 44100 Hz mono gives 2 * 441 = 882 bytes,
        // 48000 Hz stereo gives 2 * 2 * 480 = 1920.
        int sizeInBytes = channels * 2 * (sampleRateInHz / 100);
        audioBuffer = ByteBuffer.allocateDirect(sizeInBytes);
        // Registered before any playout, since nativeGetPlayoutData later receives only a length
        // and the handle.
        nativeCacheDirectBufferAddress(audioBuffer, nativeAudioTrack);

        initialized = true;

        AlivcLog.logInfo(TAG, "[audio]::initPlayout end");
        return 0;
    }

    /**
     * Returns false without change when the device volume is fixed; otherwise sets the index on
     * streamType with flags 0, so no volume UI is shown, and returns true.
     */
    private boolean setStreamVolume(int volume) {
        AlivcLog.logInfo(TAG, "[audio]::setStreamVolume start (" + volume +"), streamType: " + streamType);
        AudioUtils.assertTrue(audioManager != null);

        if(isVolumeFixed()){
            return false;
        }

        audioManager.setStreamVolume(streamType, volume, 0);

        AlivcLog.logInfo(TAG, "[audio]::setStreamVolume end");
        return true;
    }

    /**
     * Reads the system stream in streamType, so before initPlayout it queries stream 0.
     */
    private int getStreamMaxVolume() {
        AlivcLog.logInfo(TAG, "[audio]::getStreamMaxVolume start");
        AudioUtils.assertTrue(audioManager != null);
        int volume = audioManager.getStreamMaxVolume(streamType);
        AlivcLog.logInfo(TAG, "[audio]::getStreamMaxVolume start");
        return volume;
    }

    private int getStreamVolume() {
        AlivcLog.logInfo(TAG, "[audio]::getStreamVolume start, streamType: " + streamType);
        AudioUtils.assertTrue(audioManager != null);
        int volume = audioManager.getStreamVolume(streamType);
        AlivcLog.logInfo(TAG, "[audio]::getStreamVolume end, streamType: " + streamType + ", volume: " + volume);
        return volume;
    }

    /**
     * 开始Playout，与stopPlayout相对应
     */
    private int startPlayout(){
        // Requires that no playout thread exists. A failed create returns its code with nothing to
        // clean up, and internalStartPlayout releases the track itself on failure; initialized
        // stays true in both cases.
        AlivcLog.logInfo(TAG, "[audio]::startPlayout start AlivcBusiness="+business.ordinal());
        AudioUtils.assertTrue(audioThread == null);

        int result = createAudioResources();
        if(result != 0){
            AlivcLog.logError(TAG, "[audio]::createAudioResources, error code: " + result);
            return result;
        }

        result = internalStartPlayout();
        if(result != 0){
            AlivcLog.logError(TAG, "internalStartPlayout, error code: " + result);
            return result;
        }

        // java层audio send任务送数线程
        audioThread = new AudioTrackThread("AudioTrackJavaThread");
        audioThread.start();

        AlivcLog.logInfo(TAG, "[audio]::startPlayout end AlivcBusiness="+business.ordinal());
        return 0;
    }

    /**
     * Clears the flag and joins the thread for up to 1 second; a timeout is only logged. The track
     * is then released and initialized reset so initPlayout can run again.
     */
    private int stopPlayout() {
        AlivcLog.logInfo(TAG, "[audio]::stopPlayout start AlivcBusiness="+business.ordinal());

        AudioUtils.assertTrue(audioThread != null);
        audioThread.stopThread();
        if (!ThreadUtils.joinWithTimeout(audioThread, 1000L)) {
            AlivcLog.logError(TAG, "[audio]::Join of AudioTrackJavaThread timed out");
        }
        audioThread = null;

        releaseAudioResources();

        initialized = false;

        AlivcLog.logInfo(TAG, "[audio]::stopPlayout end AlivcBusiness="+business.ordinal());
        return 0;
    }

    /**
     * busniess indexes AlivcBusiness.values(), so an out-of-range value throws
     * ArrayIndexOutOfBoundsException.
     */
    WebRtcAudioTrack(long nativeAudioTrack, int busniess) {
        AlivcLog.logInfo(TAG, "[audio]::WebRtcAudioTrack ctor " + AudioUtils.getThreadInfo() + ",AlivcBusiness=" + busniess);
        // native端的jni地址
        this.nativeAudioTrack = nativeAudioTrack;
        this.business = AlivcBusiness.values()[busniess];
        audioManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Called from the playout thread before every write, with the buffer capacity as length.
     */
    private native void nativeGetPlayoutData(int length, long nativeAudioTrack);

    private native void nativeCacheDirectBufferAddress(ByteBuffer byteBuffer, long nativeAudioTrack);

}
