package server;

/** The back end stand-in's methods for home, zones, search, QR codes, the category tab and the start-up checks. */
class HomeApi {
    static void register() {
    }
}
