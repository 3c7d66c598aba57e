/*
 * Shows guide pages in a ViewPager inside a full-screen dialog. Each time the view is built,
 * fragments is emptied and refilled by the subclass's initPage, the pager adapter serves those
 * fragments, and a page-change listener moves the selected dot. Each page's next callback is set
 * when the adapter instantiates it and routes to onNext, which either advances the pager or hands
 * the final page to the subclass. binding is non-null only between onCreateView and onDestroyView.
 */
package com.kl.common_base.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.kl.common_base.R;
import com.kl.common_base.databinding.GuideFragmentBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen guide: the pages that initPage puts into fragments, one dot per page. A page's next
 * button moves to the following page; on the last page it calls handlePage6Next.
 */
public abstract class BaseGuideFragment extends DialogFragment {

    protected final List<Fragment> fragments = new ArrayList<>();
    protected BasePageFragment<?> page1;
    protected BasePageFragment<?> page2;
    protected BasePageFragment<?> page5;
    protected BasePageFragment<?> page6;
    private GuideFragmentBinding binding;
    private TextView[] dots;

    protected abstract void initPage();

    protected abstract void handlePage6Next();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it sits in onCreate
        // rather than onCreateView.
        setStyle(STYLE_NO_TITLE, R.style.CommonDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = GuideFragmentBinding.inflate(inflater, container, false);
        dots = new TextView[]{binding.dot1, binding.dot2, binding.dot3, binding.dot4,
                binding.dot5, binding.dot6, binding.dot7, binding.dot8};
        // Without clearing, a recreated view would add the pages again on top of those from the
        // earlier initPage call.
        fragments.clear();
        initPage();
        binding.vpGuide.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // pages restored by the fragment manager are wired here as well
                Object page = super.instantiateItem(container, position);
                if (page instanceof BasePageFragment) {
                    ((BasePageFragment<?>) page).setOnNextClickListener(() -> onNext(position));
                }
                return page;
            }
        });
        binding.vpGuide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
        showDot(0);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // Dialog windows wrap their content by default, and the window exists only once the
            // dialog is shown, so the size is set here in onStart.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    private void onNext(int position) {
        // The last index counts as the end: with 6 pages, a click at position 5 calls
        // handlePage6Next and a click at position 2 shows position 3.
        if (position >= fragments.size() - 1) {
            handlePage6Next();
        } else if (binding != null) {
            binding.vpGuide.setCurrentItem(position + 1);
        }
    }

    private void showDot(int position) {
        for (int i = 0; i < dots.length; i++) {
            // Only the first fragments.size() of the eight dots show; with 5 pages, dots 6 to 8
            // are GONE, and selecting position 1 highlights only dot 2.
            dots[i].setVisibility(i < fragments.size() ? View.VISIBLE : View.GONE);
            dots[i].setSelected(i == position);
        }
    }
}
