package com.example.forumserver.url.https;

/** The JVM's handler for https URLs (java.protocol.handler.pkgs=com.example.forumserver.url). */
public class Handler extends com.example.forumserver.url.ForumHandler {
}
