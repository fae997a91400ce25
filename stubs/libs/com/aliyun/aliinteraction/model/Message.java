/** Stand-in for the live SDK's received message (no registry serves the SDK): the sender and the payload. */
package com.aliyun.aliinteraction.model;

public class Message<T> {

    public String groupId;
    public String senderId;
    public String senderNick;
    public T data;
}
