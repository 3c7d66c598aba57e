/*
 * Tags passed to ILauncherListenner saying whether the user is signed in.
 */
package com.kl.common_base.constants;

public enum LauncherFinishedTag {
    SIGNIN,NOT_SIGNIN
}
