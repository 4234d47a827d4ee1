package com.ld.sdk.account.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.ld.sdk.account.ui.stackview.BaseStackView;

import java.util.List;

public class MyPagerAdapter extends PagerAdapter {

    List<BaseStackView> mBaseStackViewList;

    public MyPagerAdapter(List<BaseStackView> baseStackViewList) {
        mBaseStackViewList = baseStackViewList;
    }

    @Override
    public int getCount() {
        return mBaseStackViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mBaseStackViewList.get(position).contentView;
        // A view can have only one parent, so the removal in destroyItem is what lets the same
        // contentView be added again when its page comes back.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

}
