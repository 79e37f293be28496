// Stand-in for the MobFox SDK, which can't be had here: a failed banner request.
package com.mobfox.sdk;

public class RequestException extends Exception {
}
