/*
 * Guide screen that pages through three SoftwareIntroFragment pages with an overlapping
 * transition. A row of three indicator images tracks the current page, and a bottom bar with login
 * and start buttons appears only on the last page. The login button opens MainActivity with
 * LoginActivity on top of it, and the start button opens only MainActivity. Either button finishes
 * this screen so it drops off the back stack.
 */
package com.melsavia.hushbaby.ui.account.soft;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.base.BaseActivity;
import com.melsavia.hushbaby.ui.account.login.LoginActivity;
import com.melsavia.hushbaby.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class SoftwareIntroductionActivity extends BaseActivity {

    /**
     * These fields are filled by SoftwareIntroductionActivity_ViewBinding and set back to null by
     * its unbind.
     */
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.imageView1)
    ImageView mImageView1;
    @BindView(R.id.imageView2)
    ImageView mImageView2;
    @BindView(R.id.imageView3)
    ImageView mImageView3;
    @BindView(R.id.guide_bottom_ll)
    LinearLayout mGuideBottomLl;
    @BindView(R.id.guide_button_login_btn)
    ImageButton mGuideButtonLoginBtn;

    public static void start(Context context) {
        Intent intent = new Intent(context, SoftwareIntroductionActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_software_introduction;
    }

    @Override
    public void initTitleBar() {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        final FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
        List<Fragment> lists = new ArrayList<>();
        // The values 1 to 3 match the three cases in SoftwareIntroFragment.bindContent; the order
        // here fixes page indices 0 to 2.
        int[] types = {1, 2, 3};
        lists.clear();
        for (int i=0; i<types.length; i++) {
            lists.add(SoftwareIntroFragment.newInstance(types[i]));
        }
        adapter.fragments.clear();
        // The adapter's list is filled before setAdapter, so the first getCount already reports
        // three pages.
        adapter.fragments.addAll(lists);
        mViewPager.setAdapter(adapter);
        // false keeps the pages in their normal drawing order.
        mViewPager.setPageTransformer(false,new OverlapPageTransformer());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                switch (i) {
                    case 0:
                        mImageView1.setImageResource(R.mipmap.ic_guide_selected);
                        mImageView2.setImageResource(R.mipmap.ic_guide_default);
                        mImageView3.setImageResource(R.mipmap.ic_guide_default);
                        mGuideBottomLl.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        mImageView1.setImageResource(R.mipmap.ic_guide_default);
                        mImageView2.setImageResource(R.mipmap.ic_guide_selected);
                        mImageView3.setImageResource(R.mipmap.ic_guide_default);
                        mGuideBottomLl.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        mImageView1.setImageResource(R.mipmap.ic_guide_default);
                        mImageView2.setImageResource(R.mipmap.ic_guide_default);
                        mImageView3.setImageResource(R.mipmap.ic_guide_selected);
                        mGuideBottomLl.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @OnClick({R.id.guide_button_login_btn, R.id.guide_button_start_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.guide_button_login_btn:
                // startActivities stacks the two screens, so LoginActivity is shown and pressing
                // back from it lands on MainActivity.
                startActivities(new Intent[] {new Intent(this, MainActivity.class), new Intent(this, LoginActivity.class)});
                finish();
                break;
            case R.id.guide_button_start_btn:
                MainActivity.start(this);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * FragmentPagerAdapter keeps created fragments in the FragmentManager and calls getItem only
     * for pages it does not yet hold, so this list is read mainly on first creation.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {

        List<Fragment> fragments = new ArrayList<>();

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // ViewPager keeps i below getCount, so get never goes past the list.
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
