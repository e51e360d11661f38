/*
 * Holds the phone number, URL-encoded, saved when registration is confirmed.
 */
package net.obtavik.obtavik;

public final class CommonUtilities {

    public static String phoneurl;

}
