/*
 * Loads the bundled countries once in onBindView into mAllCountries. Every later change of the
 * search text rebuilds mShownCountries from that list through filter and hands it to the adapter.
 * The side bar and the adapter both work on mShownCountries, so a letter jump scrolls to a
 * position in what is shown, not in the full list.
 */
package com.kl.mintti.fragment.country_picker;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.kl.common_base.base.BaseFragmentWhiteToolbar;
import com.kl.common_base.constants.Constants;
import com.kl.mintti.R;
import com.kl.mintti.databinding.FragmentCountryPickerBinding;

import org.json.JSONException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists the countries with their calling codes. The search field filters by name or code and the
 * side bar jumps to the first country of a letter. A pick is sent to the screen that opened the
 * picker as a fragment result (Constants.REQUEST_COUNTRY_CODE, Country JSON under
 * Constants.BUNDLE_COUNTRY_CODE), then the picker closes.
 */
public class CountryPickerFragment extends BaseFragmentWhiteToolbar<FragmentCountryPickerBinding> {
    private ArrayList<Country> mAllCountries = new ArrayList<>();
    /**
     * The filtered subset. This one instance is cleared and refilled by filter, and its indices
     * are the positions the side bar scrolls to.
     */
    private final ArrayList<Country> mShownCountries = new ArrayList<>();
    private Adapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    @Override
    public void onResume() {
        super.onResume();
        // Switched on only while resumed and off again in onPause, so it applies only while this
        // screen is in front.
        setDispatcherBackPress(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        setDispatcherBackPress(false);
    }

    @Override
    protected FragmentCountryPickerBinding getViewBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentCountryPickerBinding.inflate(inflater, container, false);
    }

    @Override
    protected boolean isShowBack() {
        return true;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.ui_country_title;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, View view) {
        super.onBindView(savedInstanceState, view);
        // On a read or parse failure the exception message is shown as a hint, and the picker goes
        // on with whatever countries were loaded.
        mAllCountries = Country.load(requireContext(), new ExceptionCallback() {
            @Override
            public void onJSONException(JSONException e) {
                showHint(e.getMessage());
            }

            @Override
            public void onIOException(IOException e) {
                showHint(e.getMessage());
            }
        });

        mLayoutManager = new LinearLayoutManager(getContext());
        mVBinding.rvPick.setLayoutManager(mLayoutManager);
        mAdapter = new Adapter(requireContext());
        mAdapter.setOnPick(this::onPick);
        mVBinding.rvPick.setAdapter(mAdapter);
        // Runs after the adapter is set, since filter calls mAdapter. It applies any text the
        // field already holds, and an empty field shows every country.
        filter(mVBinding.etSearch.getText().toString());

        mVBinding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });

        mVBinding.side.setOnLetterChangeListener(new SideBar.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                mVBinding.tvLetter.setText(letter);
                mVBinding.tvLetter.setVisibility(View.VISIBLE);
                // The shown list is sorted by name, so the first match is the top of that letter's
                // block. With no match, for example after a filter leaves no name starting with
                // the letter, the list does not move.
                for (int i = 0; i < mShownCountries.size(); i++) {
                    if (mShownCountries.get(i).getPinyin().toUpperCase(Locale.US).startsWith(letter)) {
                        mLayoutManager.scrollToPositionWithOffset(i, 0);
                        break;
                    }
                }
            }

            @Override
            public void onReset() {
                mVBinding.tvLetter.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Keeps the countries whose name contains the text (any case) or whose "+code" contains it.
     */
    private void filter(String text) {
        // Locale.US keeps lower-casing independent of the device language.
        String key = text.trim().toLowerCase(Locale.US);
        mShownCountries.clear();
        for (Country country : mAllCountries) {
            // A key matches part of a name or the code with its plus sign: "chin" keeps China,
            // "86" and "+86" both keep code 86 because "+86" contains them, and "+8" keeps every
            // code starting with 8.
            if (key.isEmpty() || country.name.toLowerCase(Locale.US).contains(key)
                    || ("+" + country.code).contains(key)) {
                mShownCountries.add(country);
            }
        }
        mAdapter.setSelectedCountries(mShownCountries);
    }

    private void onPick(Country country) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.BUNDLE_COUNTRY_CODE, country.toJson());
        // The result is set before navigateUp, so the opening screen finds it waiting under
        // REQUEST_COUNTRY_CODE when it comes back.
        getParentFragmentManager().setFragmentResult(Constants.REQUEST_COUNTRY_CODE, bundle);
        getNavController().navigateUp();
    }
}
