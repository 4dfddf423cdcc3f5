package com.lannero.nightshift.d;

/**
 * The body RestService.getConfig reads; nothing in the program reads a member of it.
 */
public class RemoteConfig {
}
