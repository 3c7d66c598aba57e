/*
 * Event typed on the SDK's EchoMode. One constructor passes only a tag; the other also passes an
 * EchoMode payload.
 */
package com.kl.common_base.event;

import com.kl.minttisdk.bean.EchoMode;

public class EchoModeEvent extends Event<EchoMode> {

    public EchoModeEvent(String tag) {
        super(tag);
    }

    public EchoModeEvent(String tag, EchoMode data) {
        super(tag, data);
    }
}
