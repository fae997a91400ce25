package server;

/** The back end stand-in's methods for the Mine page, wallet, withdrawal, top-ups, phone calls, yuanbao, messages and games. */
class MineApi {
    static void register() {
    }
}
