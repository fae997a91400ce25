package server;

/** The back end stand-in's methods for the product page, cart, order, payment and group buy. */
class ShopApi {
    static void register() {
    }
}
