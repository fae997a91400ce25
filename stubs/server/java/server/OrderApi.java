package server;

/** The back end stand-in's methods for orders, parcels, after-sales, reviews, addresses, invoices, coupons and history. */
class OrderApi {
    static void register() {
    }
}
