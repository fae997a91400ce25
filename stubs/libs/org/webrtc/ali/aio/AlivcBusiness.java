/** Stand-in for the live SDK's RTC business kind (no registry serves the SDK). */
package org.webrtc.ali.aio;

public enum AlivcBusiness {
    kRTS
}
