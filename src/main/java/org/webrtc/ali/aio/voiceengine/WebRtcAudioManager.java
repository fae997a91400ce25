/*
 * Bridges a native audio engine to Android's audio system. The constructor stores a native handle
 * that is passed as the last argument to every native call here. The parameter and feature methods
 * read device properties such as sample rate, frames per buffer, minimum buffer sizes, low-latency
 * and pro-audio support, and built-in effects, then push them to native code through the
 * nativeCache* methods. AudioRouter callbacks for focus, interruption and route changes are
 * forwarded to native code. Router, earback, speakerphone, focus and volume work is posted to a
 * main-looper Handler, so those calls return before the work runs and their 0 results say nothing
 * about success.
 */
package org.webrtc.ali.aio.voiceengine;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import org.webrtc.ali.aio.AlivcBusiness;
import org.webrtc.ali.aio.AppContext;
import org.webrtc.ali.aio.voiceengine.earback.HardwareEarbackManager;
import org.webrtc.aio.utils.AlivcLog;

public class WebRtcAudioManager implements AudioRouter.AudioRouterListener {

  private final long nativeAudioManager;
  private final AudioManager audioManager;
  private AlivcBusiness business;

  private boolean initialized = false;
  private boolean builtInAec;
  private boolean builtInNs;
  private boolean builtInAgc;
  private boolean lowLatency;
  private boolean lowLatencyRecord;
  private boolean proAudio;
  private AudioRouter audioRouter;
  private int sampleRate;
  private int playoutChannels;
  private int playoutBufferSize;
  private int recordChannels;
  private int recordBufferSize;
  private static final String TAG = "WebRtcAudioManager";
  private static final String[] MODE_NAMES = {"MODE_NORMAL", "MODE_RINGTONE", "MODE_IN_CALL",
          "MODE_IN_COMMUNICATION"};
  /**
   * Holds the last mode passed to setAudioMode, which may differ from the mode actually applied
   * while Bluetooth SCO is on; it is static, so every instance shares it, and getAudioMode only
   * logs it.
   */
  public static int audioMode = AudioManager.MODE_IN_COMMUNICATION;

  private boolean hardwareEarbackEnabled = false;
  private Handler handler;
  /**
   * Fraction of the maximum stream volume used as a floor, derived as value * 0.1 in
   * applyMinVolumeThreshold.
   */
  private float minVolumeRatio = 0.0f;
  /**
   * Static flag read by setAudioMode and applyMinVolumeThreshold; nothing in this class sets it,
   * so callers must update it before those methods run.
   */
  public static boolean bluetoothScoOn = false;


  WebRtcAudioManager(long nativeAudioManager, int busId) {
    AlivcLog.logInfo(TAG, "[audio]::WebRtcAudioManager ctor" + AudioUtils.getDebugInfo() + ",alivcBusiness:" + busId);
    this.nativeAudioManager = nativeAudioManager;
    audioManager = ((AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE));
    // busId is used as an ordinal into AlivcBusiness.values(), so it must lie in
    // 0..values().length-1 or an ArrayIndexOutOfBoundsException is thrown.
    business = AlivcBusiness.values()[busId];
    // The router is always built with kRTS, whatever business was chosen above.
    audioRouter = new AudioRouter(AlivcBusiness.kRTS);
    audioRouter.setListener(this);

    // Every posted task runs on the main thread in posting order, so init, enable and destroy of
    // earback and router start and stop take effect in the order they were requested.
    handler = new Handler(Looper.getMainLooper());

    initHardwareEarback();
  }

  private boolean init() {
    AlivcLog.logInfo(TAG, "[audio]::init" + AudioUtils.getDebugInfo() + ", AlivcBusiness=" + business.ordinal());
    // Repeated calls return true without starting the router again.
    if (initialized) {
      return true;
    }

    // MODE_NAMES has four entries and is indexed directly by the value returned from getMode().
    AlivcLog.logInfo(TAG, "[audio]::audio mode is: " + MODE_NAMES[audioManager.getMode()]);

    // The flag is set before the router start is posted, so init returns true before
    // audioRouter.start() has actually run.
    initialized = true;
    startAudioRouter();
    return true;
  }

  private int getSampleRate() {
    // An override set in AudioUtils wins. Otherwise the output-sample-rate property is used where
    // supported, and the AudioUtils default is used where it is not.
    if (AudioUtils.isDefaultSampleRateOverridden()) {
      AlivcLog.logInfo(TAG,"[audio]::Default sample rate is overriden to " + AudioUtils.getDefaultSampleRate() + " Hz");
      return AudioUtils.getDefaultSampleRate();
    } else {
      int sampleRate = AudioUtils.isOutputPropertySupported() ? getNativeSampleRate() : AudioUtils.getDefaultSampleRate();
      AlivcLog.logInfo(TAG,"[audio]::Sample rate is set to " + sampleRate + " Hz");
      return sampleRate;
    }
  }

  private int getNativeSampleRate() {
    String sampleRateString = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
    // A missing property falls back to the default rate; a non-numeric string makes
    // Integer.parseInt throw NumberFormatException.
    return sampleRateString == null ? AudioUtils.getDefaultSampleRate()
            : Integer.parseInt(sampleRateString);
  }

  private boolean hasLowLatencyFeature() {
    return AppContext.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY);
  }

  private static boolean isBuiltInAecSupported() {
    return AudioEffects.isAcousticEchoCancelerSupported();
  }

  private static boolean isBuiltInNsSupported() {
    return AudioEffects.isNoiseSuppressorSupported();
  }

  private boolean isProAudioSupported() {
    return AudioUtils.supportsProAudio()
            && AppContext.getContext().getPackageManager().hasSystemFeature(
            PackageManager.FEATURE_AUDIO_PRO);
  }

  private int getLowLatencyPlayoutBufferSize() {
    // Precondition: the device must report the low-latency audio feature.
    AudioUtils.assertTrue(hasLowLatencyFeature());
    int bufferSize;
    if (AudioUtils.isOutputPropertySupported() ) {
      String sampleRateString = audioManager.getProperty(
              AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
      // The string holds the output frames-per-buffer property; if it is absent, 256 frames is
      // used.
      bufferSize = (sampleRateString == null) ? 256
              : Integer.parseInt(sampleRateString);
    } else {
      bufferSize = 256;
    }
    return bufferSize;
  }

  private int getLowLatencyRecordBufferSize() {
    AudioUtils.assertTrue(isLowLatencyRecordSupported());
    // Recording reuses the playout frames-per-buffer value once low-latency record support has
    // been asserted.
    return getLowLatencyPlayoutBufferSize();
  }

  /**
   * Same query as getLowLatencyPlayoutBufferSize but without the low-latency assertion, so it is
   * usable on any device.
   */
  private int getNativeFramesPerBuffer() {
    int framesPerBuffer;
    if (AudioUtils.isOutputPropertySupported()) {
      String lengthString = audioManager.getProperty(
              AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
      framesPerBuffer = (lengthString == null) ? 256
              : Integer.parseInt(lengthString);
    } else {
      framesPerBuffer = 256;
    }
    return framesPerBuffer;
  }

  // Uses at least 10 ms worth of frames per buffer.
  private int getFramesPerBufferForRate(int sampleRate) {
    AudioUtils.assertTrue(sampleRate > 0);

    int ret = getNativeFramesPerBuffer();
    // Example: 256 native frames at 48000 Hz gives 1000*256/48000 ≈ 5.33 ms, below 10 ms, so the
    // buffer becomes 480 frames. 960 frames at 48000 Hz gives 20 ms and is kept.
    float latency = 1000.0f * ret / sampleRate;

    if (latency < 10.f ) {
      // Integer arithmetic truncates: 44100 Hz gives 441 frames and 22050 Hz gives 220.
      ret = sampleRate * 10 / 1000;
    }

    return ret;
  }

  private static int getRecordMinBufferSize(int sampleRate, int channels)
  {
    // 16 and 12 are Android's CHANNEL_IN_MONO and CHANNEL_IN_STEREO, and 2 is ENCODING_PCM_16BIT.
    // Dividing the byte size by channels*2 converts it to frames, so a stereo minimum of 3840
    // bytes becomes 960 frames.
    return AudioRecord.getMinBufferSize(sampleRate, channels == 1 ? 16 : 12, 2) / (channels * 2);
  }

  private static int getPlayoutMinBufferSize(int sampleRate, int channels)
  {
    // 4 and 12 are CHANNEL_OUT_MONO and CHANNEL_OUT_STEREO. As with recording, the byte count is
    // divided by two bytes per sample per channel to get frames.
    return AudioTrack.getMinBufferSize(sampleRate, channels == 1 ? 4 : 12, 2) / (channels * 2);
  }

  /**
   * When the lowLatency argument is true, the buffer size follows the lowLatency field cached by
   * updateAudioParameters: the low-latency size if the device has the feature, else the AudioTrack
   * minimum. When it is false, the 10 ms rule applies. The field stays false until
   * updateAudioParameters runs.
   */
  private void getAudioPlayoutParameters(boolean lowLatency, boolean sampleRateOverrideEnabled,
                                         int sampleRateOverrideHz, int channelsOverride) {
    playoutChannels = channelsOverride;
    if (sampleRateOverrideEnabled) {
      sampleRate = sampleRateOverrideHz;
      // Storing the override in AudioUtils makes later getSampleRate calls return the same rate,
      // including those made when parameters are fetched without an override.
      AudioUtils.setSampleRateOverride(sampleRateOverrideEnabled, sampleRateOverrideHz);
    } else {
      sampleRate = getSampleRate();
    }
    // Example: with lowLatency=false, 48000 Hz and 256 native frames, playoutBufferSize is 480.
    playoutBufferSize = lowLatency
            ? (this.lowLatency ? getLowLatencyPlayoutBufferSize()
                    : getPlayoutMinBufferSize(sampleRate, playoutChannels))
            : getFramesPerBufferForRate(sampleRate);

    nativeCacheAudioPlayoutParameters(sampleRate, playoutChannels, playoutBufferSize,
            nativeAudioManager);
  }

  private void getAudioRecordParameters(boolean lowLatency, boolean sampleRateOverrideEnabled,
                                        int sampleRateOverrideHz, int channelsOverride) {
    // Playout and record share the sampleRate field, so whichever parameter method runs last
    // decides its value.
    recordChannels = channelsOverride;
    if (sampleRateOverrideEnabled) {
      sampleRate = sampleRateOverrideHz;
      AudioUtils.setSampleRateOverride(sampleRateOverrideEnabled, sampleRateOverrideHz);
    } else {
      sampleRate = getSampleRate();
    }
    // The lowLatency argument is not consulted here; only the cached lowLatencyRecord field
    // chooses between the low-latency size and the AudioRecord minimum.
    recordBufferSize = lowLatencyRecord ? getLowLatencyRecordBufferSize()
            : getRecordMinBufferSize(sampleRate, recordChannels);

    nativeCacheAudioRecordParameters(sampleRate, recordChannels, recordBufferSize,
            nativeAudioManager);
  }

  // Native cache and audio parameters stored in the native audio output stream.
  private native void nativeCacheAudioRecordParameters(
          int sampleRate, int channels, int framesPerBuffer, long nativeAudioRecord);

  /**
   * Receives the sample rate, channels and frames per buffer computed in
   * getAudioPlayoutParameters.
   */
  private native void nativeCacheAudioPlayoutParameters(
          int sampleRate, int playoutChannels, int framesPerBuffer, long nativeAudioOutputTrack);

  private native void nativeOnAudioFocusChanged(int focusChange, long nativeAudioRecord);

  private native void nativeOnAudioInterrupted(boolean isInterrupted, long nativeAudioRecord);

  private native void nativeOnAudioRouteChanged(int audioDeviceType, long nativeAudioRecord);

  /**
   * Receives the feature flags chosen in updateAudioParameters, in the same order as they are
   * passed there.
   */
  private native void nativeCacheAudioFeatures(
          boolean builtInAec, boolean builtInNs, boolean builtInAgc,
          boolean lowLatency, boolean lowLatencyRecord, boolean proAudio, long nativeAudioRecord);

  private boolean hasAudioRecordPermission() {
    return AudioUtils.hasPermission(AppContext.getContext(), Manifest.permission.RECORD_AUDIO);
  }

  /**
   * True only when AudioUtils allows low-latency recording and the package manager also reports
   * the low-latency feature.
   */
  public boolean isLowLatencyRecordSupported()
  {
    if ((AudioUtils.supportsLowLatencyRecord()) && (hasLowLatencyFeature()))
      return true;
    return false;
  }

  private void updateAudioParameters(boolean enableEffectAEC, boolean enableEffectNS)
  {
    // Built-in effects and low-latency paths stay disabled on "alps" devices.
    String BRAND = Build.BRAND;
    // AEC is requested only when the caller enables it and the brand is not "alps"; even then it
    // depends on platform support.
    if (enableEffectAEC && !BRAND.equals("alps"))
    {
      builtInAec = isBuiltInAecSupported();
    }
    else
    {
      builtInAec = false;
    }

    // All flags are reset before being recomputed, so calling again with effects off clears values
    // from an earlier call; builtInAgc is never set true here.
    builtInNs = false;
    builtInAgc = false;
    lowLatency = false;
    lowLatencyRecord = false;
    proAudio = false;
    if (!BRAND.equals("alps"))
    {
      builtInNs = enableEffectNS && isBuiltInNsSupported();
      lowLatency = hasLowLatencyFeature();
      lowLatencyRecord = isLowLatencyRecordSupported();
      proAudio = isProAudioSupported();
    }

    // Must run before the parameter getters, which read lowLatency and lowLatencyRecord.
    nativeCacheAudioFeatures(builtInAec, builtInNs, builtInAgc,
                        lowLatency, lowLatencyRecord, proAudio,
                        nativeAudioManager);
  }

  private int startAudioRouter()
  {
    // The router is started asynchronously; the method returns 0 at once, and any exception from
    // start() is only logged.
    handler.post(new Runnable()
    {
      public void run()
      {
        try
        {
          audioRouter.start();
        }
        catch (Exception e)
        {
          AlivcLog.logError("WebRtcAudioManager", "[audio]::startAudioRouter error: " + e.getMessage());
        }
      }
    });
    return 0;
  }

  private int stopAudioRouter()
  {
    handler.post(new Runnable()
    {
      public void run()
      {
        try
        {
          audioRouter.stop();
        }
        catch (Exception e)
        {
          AlivcLog.logError("WebRtcAudioManager", "[audio]::stopAudioRouter error: " + e.getMessage());
        }
      }
    });
    return 0;
  }

  private void dispose() {
    AlivcLog.logInfo(TAG,"[audio]::dispose" + AudioUtils.getDebugInfo() + ", AlivcBusiness=" + business.ordinal());
    // Only an initialized manager is torn down. initialized stays true afterwards, so a later init
    // call returns at once without starting the router again.
    if (!initialized) {
      return;
    }
    stopAudioRouter();
    // Both teardown steps are posted to the same handler, so the earback manager is destroyed
    // after the router stops.
    destroyHardwareEarback();

  }

  @Override
  public void onAudioFocusChanged(int audioFocusChanged) {
    AlivcLog.logInfo(TAG, "[audio]::onAudioFocusChanged, audioFocusChanged: " + audioFocusChanged);
    nativeOnAudioFocusChanged(audioFocusChanged, nativeAudioManager);
  }

  @Override
  public void onAudioInterrupted(final boolean mInterrupted) {
    AlivcLog.logInfo(TAG, "[audio]::onAudioInterrupted, Interrupted: " + mInterrupted);
    nativeOnAudioInterrupted(mInterrupted, nativeAudioManager);
  }

  @Override
  public void onAudioRouteChanged(int mDeviceType) {
    AlivcLog.logInfo(TAG, "[audio]::onAudioRouteChanged, audioDeviceType: " + mDeviceType);

    // Native code is told about the new route before hardware earback is reapplied.
    nativeOnAudioRouteChanged(mDeviceType, nativeAudioManager);

    // Reapply hardware earback after a route change to device type 1.
    if (mDeviceType == 1) {
      if (hardwareEarbackEnabled) {
        // Re-enabling is itself posted, so on route type 1 the earback state is applied again
        // later on the main thread.
        enableHardwareEarback(hardwareEarbackEnabled);
      }
    }
  }

  /**
   * Enables or disables hardware earback on the main thread.
   */
  private int enableHardwareEarback(final boolean enable) {

    handler.post(new Runnable() {
      @Override
      public void run() {
        try {
          // The flag changes only when this task runs, so hardwareEarbackEnabled reflects a
          // request only after the main thread processes it; onAudioRouteChanged and
          // resetHardwareEarback read it.
          hardwareEarbackEnabled = enable;
          HardwareEarbackManager.getInstance(AppContext.getContext()).setEnabled(enable);
        } catch (Exception e) {
          AlivcLog.logError(TAG, "[audio]::init HardwareEarbackManager enableHardwareEarback error: " + e.getMessage());
        }
      }
    });
    return 0;
  }

  private void enableSpeakerphone(final boolean enable) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        // Speaker on selects SPEAKER_PHONE and speaker off selects EARPIECE, both applied through
        // the router rather than AudioManager directly.
        if (null != audioRouter) {
          if (enable) {
            audioRouter.setAudioDevice(AudioRouter.AudioDevice.SPEAKER_PHONE);
          } else {
            audioRouter.setAudioDevice(AudioRouter.AudioDevice.EARPIECE);
          }

        }
      }
    });
  }

  private void resetSpeakerphone() {
    handler.post(new Runnable() {
      @Override
      public void run() {
        // If the speakerphone is on, it is switched off and straight back on; if it is off,
        // nothing changes.
        boolean orginalSpeakerOn = audioManager.isSpeakerphoneOn();
        if (orginalSpeakerOn) {
          audioManager.setSpeakerphoneOn(!orginalSpeakerOn);
          audioManager.setSpeakerphoneOn(orginalSpeakerOn);
        }
      }
    });
  }

  // initHardwareEarback
  private void initHardwareEarback() {
    // The flag is cleared synchronously, while the manager's init() runs later on the main thread.
    hardwareEarbackEnabled = false;
    handler.post(new Runnable() {
      @Override
      public void run() {
        try {
          HardwareEarbackManager.getInstance(AppContext.getContext()).init();
        } catch (Exception e) {
          AlivcLog.logError(TAG, "[audio]::init HardwareEarbackManager Init error: " + e.getMessage());
        }
      }
    });
  }

  private void destroyHardwareEarback() {
    handler.post(new Runnable() {
      @Override
      public void run() {
        try {
          HardwareEarbackManager.getInstance(AppContext.getContext()).destroy();
        } catch (Exception e) {
          AlivcLog.logError(TAG, "init HardwareEarbackManager Destroy error: " + e.getMessage());
        }
      }
    });
  }

  private boolean isHardwareEarbackSupported() {
    // Unlike the other earback methods, this query runs on the calling thread.
    return HardwareEarbackManager.getInstance(AppContext.getContext()).isSupported();
  }

  /**
   * Turns hardware earback off and on again if it is enabled.
   */
  private int resetHardwareEarback() {

    handler.post(new Runnable() {
      @Override
      public void run() {
        try {
          // The earback is toggled off then on only while the flag is set, so a disabled earback
          // stays off.
          if (hardwareEarbackEnabled) {
            HardwareEarbackManager.getInstance(AppContext.getContext()).setEnabled(false);
            HardwareEarbackManager.getInstance(AppContext.getContext()).setEnabled(true);
          }
        } catch (Exception e) {
          AlivcLog.logError(TAG, "[audio]::init HardwareEarbackManager resetHardwareEarback error: " + e.getMessage());
        }
      }
    });
    return 0;
  }

  /**
   * Sets the hardware earback volume.
   */
  private int setHardwareEarbackVolume(final int volume) {

    handler.post(new Runnable() {
      @Override
      public void run() {
        try {
          HardwareEarbackManager.getInstance(AppContext.getContext()).setVolume(volume);
        } catch (Exception e) {
          AlivcLog.logError(TAG, "[audio]::init HardwareEarbackManager setHardwareEarbackVolume error: " + e.getMessage());
        }
      }
    });
    return 0;
  }

  /**
   * Returns the current audio mode.
   */
  private int getAudioMode()  {
    AlivcLog.logInfo(TAG, "[audio]::getAudioMode start");
    // This local shadows the static audioMode; the live system mode is returned, and the static
    // value only appears in the log.
    int audioMode = audioManager.getMode();
    AlivcLog.logInfo(TAG, "[audio]::getAudioMode end, audioMode: " + audioMode + ", sMode: " + this.audioMode);
    return audioMode;
  }

  /**
   * Sets the audio mode; while Bluetooth SCO is on, MODE_IN_COMMUNICATION is used instead.
   */
  public void setAudioMode(int mode) {
    AlivcLog.logInfo(TAG, "[audio]::setMode start, mode " + mode);
    int currentMode = audioManager.getMode();
    if (audioManager != null) {
      int targetMode = mode;
      // Example: setAudioMode(MODE_NORMAL) while bluetoothScoOn is true applies
      // MODE_IN_COMMUNICATION, yet the static audioMode still records MODE_NORMAL.
      if (this.bluetoothScoOn)
      {
        targetMode = AudioManager.MODE_IN_COMMUNICATION;
        AlivcLog.logInfo(TAG, "[audio]::setMode need set to MODE_IN_COMMUNICATION, audioManager.isBluetoothScoOn() is true");
      }

      // setMode is skipped when the system is already in the target mode.
      if (currentMode != targetMode) {
        audioManager.setMode(targetMode);
        AlivcLog.logInfo(TAG, "[audio]::setMode, currentMode: " + currentMode + ", setMode: " + targetMode);
      }
      audioMode = mode;
    }
    AlivcLog.logInfo(TAG, "[audio]::setMode end");
  }

  /**
   * Registers the audio focus listener on the main thread; always returns 0.
   */
  public int RequestAudioFocus() {
    AlivcLog.logInfo(TAG, "[audio]::RequestAudioFocus, AlivcBusiness=" + business.ordinal());
    // Registration happens later on the main thread; a failure is logged and the caller still gets
    // 0.
    handler.post(new Runnable() {
      @Override
      public void run() {
        try {
          audioRouter.registerAudioFocusChangeListener();
        } catch (Exception e) {
          AlivcLog.logError(TAG, "registerAudioFocusChangeListener error: " + e.getMessage());
        }
      }
    });

    return 0;
  }

  /**
   * Unregisters the audio focus listener on the main thread; always returns 0.
   */
  public int AbandonAudioFocus() {
    AlivcLog.logInfo(TAG, "[audio]::AbandonAudioFocus , AlivcBusiness=" + business.ordinal());
    handler.post(new Runnable() {
      @Override
      public void run() {
        try {
          audioRouter.unregisterAudioFocusChangeListener();
        } catch (Exception e) {
          AlivcLog.logError(TAG, "unRegisterAudioFocusChangeListener error: " + e.getMessage());
        }
      }
    });

    return 0;
  }

  public void setMinVolumeThreshold(final int value) {
    AlivcLog.logInfo(TAG, "[audio]::setMinVolumeThreshold start, value " + value);
    // The threshold is applied on the main thread, and any exception there is dropped without
    // logging.
    handler.post(new Runnable() {
      @Override
      public void run() {
        try {
          applyMinVolumeThreshold(value);
        } catch (Exception e) {

        }
      }
    });
    AlivcLog.logInfo(TAG, "[audio]::setMinVolumeThreshold end");
  }

  public void applyMinVolumeThreshold(int value) {
    AlivcLog.logInfo(TAG, "[audio]::InternalSetMinVolumeThreshold start, value " + value);
    // Example: value 5 gives 0.5; with a music maximum of 15, the floor is (int)(15*0.5) = 7.
    minVolumeRatio = (float)((value) * 0.1);
    if (audioManager == null) {
      return;
    }

    // In MODE_NORMAL the floor applies to STREAM_MUSIC. In other modes it applies to
    // STREAM_VOICE_CALL, unless Bluetooth SCO is on.
    if (audioManager.getMode() == AudioManager.MODE_NORMAL) {
      int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
      int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
      int setVolume = (int)(maxVolume * minVolumeRatio);
      AlivcLog.logInfo(TAG, "[audio]::STREAM_MUSIC, maxVolume = " + maxVolume + ", currentVolume = " + currentVolume + "，setVolume = " + setVolume);
      // Volume is only raised to the floor, never lowered: current 9 against a floor of 7 is left
      // alone.
      if (currentVolume < setVolume) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, setVolume, 0);
      }
    } else {
      if (bluetoothScoOn) {
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        AlivcLog.logInfo(TAG, "[audio]::isBluetoothScoOn, STREAM_MUSIC, currentVolume = " + currentVolume + ", mode = " + audioManager.getMode());
        // With SCO on, the music volume is written back at its current value and no floor is
        // applied.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
      } else {
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);

        // Example: value 3 with a voice-call maximum of 7 gives (int)(7*0.3) = 2.
        int setVolume = (int)(maxVolume * minVolumeRatio);
        AlivcLog.logInfo(TAG, ":" + ":audio::STREAM_VOICE_CALL,  maxVolume = " + maxVolume + ", currentVolume = " + currentVolume + ", setVolume = " + setVolume);
        if (currentVolume < setVolume) {
          audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, setVolume, 0);
        }
      }
    }

    AlivcLog.logInfo(TAG, "[audio]::InternalSetMinVolumeThreshold end");
  }

}
