/*
 * Declares a native send taking a URL and an info string with its size, returning a success flag.
 */
package com.norsavia.p2p;

public class P2PSender {
    public static native boolean send(String url, String addWlipSendInfo, int addWlipSendInfoSize);
}
