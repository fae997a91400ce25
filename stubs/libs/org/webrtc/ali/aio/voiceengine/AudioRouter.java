/** Stand-in for the live SDK's audio route watcher (no registry serves the SDK): routes nothing and never reports a route or focus change. */
package org.webrtc.ali.aio.voiceengine;

import org.webrtc.ali.aio.AlivcBusiness;

public class AudioRouter {

    public enum AudioDevice {
        SPEAKER_PHONE,
        EARPIECE
    }

    public interface AudioRouterListener {
        void onAudioFocusChanged(int audioFocusChanged);

        void onAudioInterrupted(boolean interrupted);

        void onAudioRouteChanged(int deviceType);
    }

    public AudioRouter(AlivcBusiness business) {
    }

    public void setListener(AudioRouterListener listener) {
    }

    public void start() {
    }

    public void stop() {
    }

    public void setAudioDevice(AudioDevice device) {
    }

    public void registerAudioFocusChangeListener() {
    }

    public void unregisterAudioFocusChangeListener() {
    }
}
