/** Stand-in for the live SDK's room role (no registry serves the SDK). */
package com.aliyun.auipusher;

public enum LiveRole {
    ANCHOR,
    AUDIENCE
}
