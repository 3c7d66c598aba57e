package com.kl.mintti.fragment.login;

import androidx.viewbinding.ViewBinding;

import com.kl.common_base.base.BaseFragment;
import com.kl.common_base.event.HttpStatusEvent;
import com.kl.common_base.utils.EventBusUtil;
import com.kl.mintti.R;

public abstract class BaseSignFragment<V extends ViewBinding> extends BaseFragment<V> {
    /**
     * Maps a non-success server status to user feedback. 204 is posted as an event for others to
     * handle rather than shown as a hint. Any status not listed here is silently ignored.
     */
    protected void handleStatusMsg(int status) {
        switch (status) {
            case 204:
                EventBusUtil.sendEvent(new HttpStatusEvent(204));
                break;
            case 220:
                showHint(R.string.mine_hint_account_not_exist);
                break;
            case 230:
            case 231:
                showHint(R.string.mine_hint_vcode_error);
                break;
            case 212:
            case 221:
                showHint(R.string.mine_hint_error_phone);
                break;
            case 205:
                showHint(R.string.mine_hint_no_match_account);
                break;
            default:
                break;
        }
    }
}
