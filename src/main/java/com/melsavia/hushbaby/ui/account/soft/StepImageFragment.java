/*
 * Shows one full-page image for a single step of the introduction. newInstance stores the step
 * number under the "type" argument key. onCreateView reads the step back, looks up the image view
 * and calls setStepImage, which maps steps 1 to 9 to the step1 to step9 images.
 */
package com.melsavia.hushbaby.ui.account.soft;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melsavia.hushbaby.R;

/**
 * 类描述: 软件介绍分步图片
 */
public class StepImageFragment extends Fragment {
    /**
     * Assigned in onCreateView, before setStepImage uses it.
     */
    private ImageView iconView;

    public static StepImageFragment newInstance(int step) {
        StepImageFragment fragment = new StepImageFragment();
        Bundle bundle = new Bundle();
        // The key must stay "type" so that it matches the one read in onCreateView.
        bundle.putInt("type", step);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Steps outside 1 to 9 fall to default and leave whatever image the layout sets.
     */
    private void setStepImage(int step) {
        switch (step) {
            case 1:
                iconView.setImageResource(R.mipmap.step1);
                break;
            case 2:
                iconView.setImageResource(R.mipmap.step2);
                break;
            case 3:
                iconView.setImageResource(R.mipmap.step3);
                break;
            case 4:
                iconView.setImageResource(R.mipmap.step4);
                break;
            case 5:
                iconView.setImageResource(R.mipmap.step5);
                break;
            case 6:
                iconView.setImageResource(R.mipmap.step6);
                break;
            case 7:
                iconView.setImageResource(R.mipmap.step7);
                break;
            case 8:
                iconView.setImageResource(R.mipmap.step8);
                break;
            case 9:
                iconView.setImageResource(R.mipmap.step9);
                break;
            default:
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with a null parent, so layout parameters on the layout's root are
        // not resolved against the container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_new_soft_ware, null);
        // Depends on the arguments bundle written by newInstance, which the framework restores
        // when it recreates the fragment.
        int step = getArguments().getInt("type");
        iconView = (ImageView) view.findViewById(R.id.soft_ware_iv);
        setStepImage(step);
        return view;
    }
}
