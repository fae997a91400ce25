/** Stand-in for the live SDK's room push service (no registry serves the SDK): no stream is ever pushed. */
package com.aliyun.auipusher;

public interface LiveService {
}
