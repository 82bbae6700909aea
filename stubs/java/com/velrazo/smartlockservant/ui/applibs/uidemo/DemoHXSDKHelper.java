/*
 * STAND-IN for the chat service's sign-in helper. The chat service is not part of this build,
 * so nobody is ever signed in to it.
 */
package com.velrazo.smartlockservant.ui.applibs.uidemo;

public class DemoHXSDKHelper {

    private static final DemoHXSDKHelper instance = new DemoHXSDKHelper();

    public static DemoHXSDKHelper getInstance() {
        return instance;
    }

    public boolean isLogined() {
        return false;
    }
}
