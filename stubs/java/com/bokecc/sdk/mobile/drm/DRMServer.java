/*
 * Stand-in for the CC video SDK's local DRM server, written for this project. Videos here are not
 * encrypted, so it decrypts nothing: start takes a free loopback port and reports it.
 */
package com.bokecc.sdk.mobile.drm;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

public class DRMServer {
    private int port;
    private int retryCount;
    private boolean running;

    public void setRequestRetryCount(int count) {
        retryCount = count;
    }

    public void start() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        running = true;
    }

    public int getPort() {
        return port;
    }

    public void stop() {
        running = false;
    }

    public void reset() {
    }

    public void resetLocalPlay() {
    }

    public void disconnectCurrentStream() {
    }
}
