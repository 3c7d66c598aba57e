/*
 * Offers an update whose change log comes from a list given to the constructor, which inflates the
 * layout, attaches a LogAdapter over that list and wires the two buttons. The title and version
 * setters write into the binding made in the constructor, so they work before or after show.
 * Neither button dismisses by itself: a click with no listener set does nothing. A touch outside
 * does not close the dialog, but the back key still cancels it, because only
 * setCanceledOnTouchOutside is turned off.
 */
package com.kl.common_base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kl.common_base.R;
import com.kl.common_base.databinding.CommonDialogFirmUpgradeBinding;
import com.kl.common_base.databinding.TiemUpdateContentBinding;

import java.util.List;

/**
 * Offers a new app or firmware version with its change log, one line per entry. "Later" and
 * "update" go to their listeners, which close the dialog.
 */
public class UpgradeDialog extends Dialog {
    private CommonDialogFirmUpgradeBinding mBinding;
    private onLaterListener mLaterListener;
    private onUpdateListener mUpdateListener;

    public UpgradeDialog(Context context, List<String> logList) {
        super(context);
        mBinding = CommonDialogFirmUpgradeBinding.inflate(LayoutInflater.from(context));
        mBinding.rvLog.setLayoutManager(new LinearLayoutManager(context));
        mBinding.rvLog.setAdapter(new LogAdapter(logList));
        // Each listener is read when the button is clicked, so it may be set after construction or
        // even after show.
        mBinding.btnLater.setOnClickListener(v -> {
            if (mLaterListener != null) mLaterListener.onLaterClicked(this);
        });
        mBinding.btnUpdate.setOnClickListener(v -> {
            if (mUpdateListener != null) mUpdateListener.onUpdateClicked(this);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; Android refuses window features
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(mBinding.getRoot());
        setCanceledOnTouchOutside(false);
        CommonDialog.layoutWindow(getWindow(), -1, 0, 0);
    }

    public void setTvTitle(String title) {
        mBinding.tvNewTitle.setText(title);
    }

    public void setVersion(String version) {
        // The version is passed as the format argument of the ui_upgrade_version string resource.
        mBinding.tvNewVersionCode.setText(getContext().getString(R.string.ui_upgrade_version, version));
    }

    public void setOnLaterListener(onLaterListener listener) {
        mLaterListener = listener;
    }

    public void setOnUpdateListener(onUpdateListener listener) {
        mUpdateListener = listener;
    }

    public interface onLaterListener {
        void onLaterClicked(UpgradeDialog dialog);
    }

    public interface onUpdateListener {
        void onUpdateClicked(UpgradeDialog dialog);
    }

    /**
     * Keeps the list reference it is given, without copying it, and never calls a notify method,
     * so later edits to that list are not signalled to the RecyclerView.
     */
    private static class LogAdapter extends RecyclerView.Adapter<LogAdapter.LogHolder> {
        private final List<String> logs;

        LogAdapter(List<String> logs) {
            this.logs = logs;
        }

        @NonNull
        @Override
        public LogHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating against the parent with attachToRoot false gives the row its layout params
            // without adding it, because RecyclerView attaches rows itself.
            return new LogHolder(TiemUpdateContentBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull LogHolder holder, int position) {
            // Trims each entry, so "  Fix crash\n" shows as "Fix crash".
            holder.binding.tvLogContent.setText(logs.get(position).trim());
        }

        @Override
        public int getItemCount() {
            // A null log list shows an empty list instead of failing.
            return logs == null ? 0 : logs.size();
        }

        static class LogHolder extends RecyclerView.ViewHolder {
            final TiemUpdateContentBinding binding;

            LogHolder(TiemUpdateContentBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
