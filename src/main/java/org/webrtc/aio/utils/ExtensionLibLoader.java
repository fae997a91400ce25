package org.webrtc.aio.utils;

public class ExtensionLibLoader {

    /**
     * This is a function to load a Android system library, it call System.loadLibrary() finally
     * @param lib_name
     * @return boolean
     */
    public static boolean SystemLoadLib(String lib_name) {
        boolean ret = true;
        try {
            System.loadLibrary(lib_name);
        } catch (UnsatisfiedLinkError | Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }
}
