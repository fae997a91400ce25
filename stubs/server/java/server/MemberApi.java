package server;

/** The back end stand-in's methods for VIP, team, invites, commission, merchant qualification, leaderboard, travel and deposit sign-up. */
class MemberApi {
    static void register() {
    }
}
