package server;

/** The back end stand-in's methods for the live room. */
class LiveApi {
    static void register() {
    }
}
