/*
 * Told when HandleDataService binding succeeds, with the service, or when it is unbound.
 */
package com.kl.common_base.callback;

import com.kl.common_base.service.HandleDataService;

public interface IBindServiceListener {
    void onBindServiceSuccess(HandleDataService service);
    void onUnBindService();
}
