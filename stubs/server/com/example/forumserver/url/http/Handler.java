package com.example.forumserver.url.http;

/** The JVM's handler for http URLs (java.protocol.handler.pkgs=com.example.forumserver.url). */
public class Handler extends com.example.forumserver.url.ForumHandler {
}
