/** Stand-in for the live SDK's push media options (no registry serves the SDK): defaults only. */
package com.aliyun.auipusher.config;

public class AliLiveMediaStreamOptions {
}
