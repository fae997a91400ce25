/** Stand-in for the live SDK's comment payload (no registry serves the SDK). */
package com.aliyun.aliinteraction.roompaas.message.model;

public class CommentModel {

    public String content;
}
