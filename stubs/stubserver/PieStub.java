/*
 * Entry of the server stand-in (see PieServer): starts the core on 127.0.0.1 and installs the routes
 * of every area. The app reaches it through one setting, the system property pie.server (base URL,
 * default http://127.0.0.1:8360), which NavRequest.server() reads.
 */
package stubserver;

import java.io.IOException;

public final class PieStub {

    private PieStub() {
    }

    /** Starts the stand-in at the port (0 picks a free one) with all areas' routes. */
    public static PieServer start(int port) throws IOException {
        PieServer server = PieServer.start(port);
        StartRoutes.install(server);
        AccountRoutes.install(server);
        ImRelay.install(server);
        ChatRoutes.install(server);
        SocialRoutes.install(server);
        ProfileRoutes.install(server);
        SongRoutes.install(server);
        HomeRoutes.install(server);
        WalletRoutes.install(server);
        GameRoutes.install(server);
        RoomRoutes.install(server);
        RankRoutes.install(server);
        return server;
    }

    /** java stubserver.PieStub [port]: serves until killed (port 8360 by default). */
    public static void main(String[] args) throws Exception {
        PieServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8360);
        System.out.println("Pie server stand-in at " + server.baseUrl());
        Thread.currentThread().join();
    }
}
