/** Stand-in for the live SDK's built-in audio effects (no registry serves the SDK): the device offers no echo canceller or noise suppressor. */
package org.webrtc.ali.aio.voiceengine;

public class AudioEffects {

    public static boolean isAcousticEchoCancelerSupported() {
        return false;
    }

    public static boolean isNoiseSuppressorSupported() {
        return false;
    }

    public static AudioEffects create() {
        return new AudioEffects();
    }

    public void enable(int audioSessionId) {
    }

    public boolean setAEC(boolean enable) {
        return false;
    }

    public boolean setNS(boolean enable) {
        return false;
    }

    public void release() {
    }
}
