/*
 * Shared base for sign-in style fragments that turns a non-success status code from the server
 * into user feedback. An existing account is not shown here but broadcast as an HttpStatusEvent on
 * the event bus for some other listener to handle. The other known error codes show a
 * string-resource hint, and any unlisted status falls through to the default branch and is
 * ignored.
 */
package com.kl.mintti.fragment.login;

import androidx.viewbinding.ViewBinding;

import com.kl.common_base.base.BaseFragment;
import com.kl.common_base.constants.Constants;
import com.kl.common_base.event.HttpStatusEvent;
import com.kl.common_base.utils.EventBusUtil;
import com.kl.mintti.R;

public abstract class BaseSignFragment<V extends ViewBinding> extends BaseFragment<V> {
    protected void handleStatusMsg(int status) {
        switch (status) {
            case Constants.STATUS_ACCOUNT_EXIST:
                EventBusUtil.sendEvent(new HttpStatusEvent(Constants.STATUS_ACCOUNT_EXIST));
                break;
            case Constants.STATUS_ACCOUNT_NOT_EXIST:
                showHint(R.string.mine_hint_account_not_exist);
                break;
            // A missing verification code and a wrong one show the same hint, just as a failed
            // phone check and a failed code send both show the phone hint below.
            case Constants.STATUS_VCODE_NOT_EXIST:
            case Constants.STATUS_VCODE_ERROR:
                showHint(R.string.mine_hint_vcode_error);
                break;
            case Constants.STATUS_ERROR_CHECK_PHONE:
            case Constants.STATUS_SEND_VCODE_FAILED:
                showHint(R.string.mine_hint_error_phone);
                break;
            case Constants.STATUS_CONFIRM_PASSWORD_ERROR:
                showHint(R.string.mine_hint_no_match_account);
                break;
            default:
                break;
        }
    }
}
