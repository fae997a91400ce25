package server;

/** The back end stand-in's methods for the lottery, daily sign-in and 金豆, exchanges, activities and live prizes. */
class RewardApi {
    static void register() {
    }
}
