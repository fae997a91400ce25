package server;

/** The back end stand-in's methods for the JD affiliate screens (the JD union API at api.jd.com/routerjson). */
class JdApi {
    static void register() {
    }
}
