/*
 * Reports launcher completion with a tag saying whether sign-in is present.
 */
package com.kl.common_base.callback;

import com.kl.common_base.constants.LauncherFinishedTag;

public interface ILauncherListenner {
    void onLauncherFinished(LauncherFinishedTag tag);
}
