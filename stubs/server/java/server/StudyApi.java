package server;

/** The back end stand-in's methods for study articles and the material library. */
class StudyApi {
    static void register() {
    }
}
