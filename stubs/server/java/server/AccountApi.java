package server;

/** The back end stand-in's methods for log in, register, passwords, phone, profile, settings, log out and account deletion. */
class AccountApi {
    static void register() {
    }
}
