package com.lansanix.pie.util;

import com.lansanix.pie.PiE;
import com.lansanix.pie.game.LocalWebServer;

import java.io.File;
import java.io.IOException;

/**
 * Starts the games' local web server (LocalWebServer on 127.0.0.1:PORT), which serves the unzipped
 * games under the "pie_game" cache folder, and keeps it in PiE.server.
 */
public class WebServerStarter implements Runnable {

    /** The port it listens on: 8686, or a free one when another process holds 8686. */
    public static int PORT = 8686;

    @Override
    public void run() {
        LocalWebServer.basePath = new File(com.lansanix.pie.util.files.CacheDirUtil.getBasePath(), "pie_game").getAbsolutePath();
        LocalWebServer server = new LocalWebServer(8686);
        try {
            try {
                server.start();
            } catch (IOException busy) {
                server = new LocalWebServer(0);
                server.start();
            }
            PORT = server.getListeningPort();
            PiE.Companion.setServer(server);
        } catch (IOException e) {
            LogUtils2.logError("local web server did not start: " + e.getMessage());
        }
    }
}
