/** Stand-in for the Matisse library's CaptureStrategy (not served by any registry). */
package com.zhihu.matisse.internal.entity;

/**
 * Where a photo taken from the picker would be stored: a public or private folder, shared through
 * the FileProvider of this authority.
 */
public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
