/** Stand-in for the live SDK's holder of the anchor's camera preview (no registry serves the SDK): holds none. */
package com.aliyun.auipusher;

public class AnchorPreviewHolder {
}
