/*
 * Shows one of three intro pages, each with an icon, a title and an HTML body, chosen by an int
 * argument. newInstance stores that int under the "type" key. onCreateView then inflates the
 * layout, looks up the three views and calls bindContent. bindContent reads those view fields, so
 * it must run after they are assigned.
 */
package com.melsavia.hushbaby.ui.account.soft;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsavia.hushbaby.R;

/**
 * 类描述: 软件介绍
 */
public class SoftwareIntroFragment extends Fragment {
    /**
     * Assigned in onCreateView, before bindContent dereferences them.
     */
    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;

    public static SoftwareIntroFragment newInstance(int type) {
        SoftwareIntroFragment fragment = new SoftwareIntroFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only types 1, 2 and 3 are handled; any other value falls to default and leaves the views as
     * the layout defines them.
     */
    private void bindContent(int type) {
        String content;
        switch (type) {
            case 1:
                iconView.setImageResource(R.mipmap.ic_guide1);
                titleView.setText("准确掌握幼儿嘘嘘时机");
                // The br tags become line breaks only because the string goes through
                // Html.fromHtml; set as plain text, the tags would show literally.
                content = "<html>正确训练幼儿小便，<br>减少尿尿引起的湿疹，红肿和尿道感染，<br>减少对此的治疗用药，<br>给妈妈节省纸尿布钱和护理洗衣时间，<br>妈妈休息更安心！</html>";
                contentView.setText(Html.fromHtml(content));
                break;
            case 2:
                iconView.setImageResource(R.mipmap.ic_guide2);
                titleView.setText("叮铃铃APP的引用");
                content = "<html>妈妈只需要在手机APP上<br>记录幼儿饮食，小便相关生活数据，<br>系统自动进行大数据分析科学运算，<br>并通过手机APP给妈妈，<br>及时提醒宝宝准确的嘘嘘时间消息。</html>";
                contentView.setText(Html.fromHtml(content));
                break;
            case 3:
                titleView.setText("大数据");
                contentView.setText(Html.fromHtml("<html>因运用大数据，AI智能，无任何副作用。<br></html>"));
                iconView.setImageResource(R.mipmap.ic_guide3);
                break;
            default:
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with a null parent, so layout parameters on the layout's root are
        // not resolved against the container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_soft_ware, null);
        // Depends on the arguments bundle written by newInstance, which the framework restores
        // when it recreates the fragment.
        int type = getArguments().getInt("type");
        iconView = (ImageView) view.findViewById(R.id.soft_ware_iv);
        titleView = (TextView) view.findViewById(R.id.soft_ware_title_tv);
        contentView = (TextView) view.findViewById(R.id.soft_ware_content_tv);
        bindContent(type);
        return view;
    }
}
