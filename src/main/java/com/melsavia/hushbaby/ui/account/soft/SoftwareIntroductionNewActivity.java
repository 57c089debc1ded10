/*
 * Step-by-step software introduction shown under a title bar. It pages through nine
 * StepImageFragment images with a scale-and-rotate transition. The bottom bar holding the start
 * button is visible only on the last page. The title bar's back button and the start button both
 * just finish the activity.
 */
package com.melsavia.hushbaby.ui.account.soft;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SoftwareIntroductionNewActivity extends BaseActivity {

    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.guide_bottom_ll)
    LinearLayout mGuideBottomLl;

    public static void start(Context context) {
        Intent intent = new Intent(context, SoftwareIntroductionNewActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_software_new_introduction;
    }

    @Override
    public void initTitleBar() {
        // titleBar is inherited from BaseActivity.
        titleBar.setLeftBtnIcon(R.mipmap.ic_left_btn);
        titleBar.setTitle("软件介绍");
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        final FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
        List<Fragment> lists = new ArrayList<>();
        // Step n maps to the stepn image in StepImageFragment, and its page index is n - 1.
        int[] steps = {1, 2, 3, 4, 5, 6, 7, 8, 9};
        lists.clear();
        for (int i=0; i<steps.length; i++) {
            lists.add(StepImageFragment.newInstance(steps[i]));
        }
        adapter.fragments.clear();
        adapter.fragments.addAll(lists);
        mViewPager.setAdapter(adapter);
        // false keeps the pages in their normal drawing order.
        mViewPager.setPageTransformer(false, new ScaleRotatePageTransformer());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // 8 is the last index of the nine steps; if the steps array changes length, this
                // number must change with it.
                mGuideBottomLl.setVisibility(i == 8 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Both ids share one path: leaving the guide just closes this activity.
     */
    @OnClick({R.id.titlebar_left_btn, R.id.guide_button_start_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titlebar_left_btn:
            case R.id.guide_button_start_btn:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * FragmentPagerAdapter keeps created fragments in the FragmentManager and calls getItem only
     * for pages it does not yet hold.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {

        List<Fragment> fragments = new ArrayList<>();

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // ViewPager keeps i below getCount, so get never goes past the nine entries.
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
