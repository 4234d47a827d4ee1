package com.ld.sdk.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ld.sdk.account.api.result.ConfigBean;
import com.ld.sdk.common.util.ResourceUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ContactUsAdapter extends BaseAdapter {
    /**
     * Package-private so that ContactUsClickListener can read it through its adapter reference.
     */
    Context mContext;
    private List<ConfigBean.ContactUsBean> mContacts;

    public ContactUsAdapter(Context context, List<ConfigBean.ContactUsBean> contacts) {
        mContext = context;
        mContacts = contacts;
    }

    @Override
    public int getCount() {
        return mContacts.size();
    }

    @Override
    public Object getItem(int position) {
        return mContacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ContactUsHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(ResourceUtil.getResourceId(mContext,
                    "layout",
                    "ld_contact_us_item_layout"), null);
            holder = new ContactUsHolder(this);
            holder.iconView = (ImageView) ResourceUtil.findView(mContext,
                    "us_icon_img",
                    view);
            // The tag is the only link from a recycled row back to its holder and cached icon
            // view.
            view.setTag(holder);
        } else {
            holder = (ContactUsHolder) view.getTag();
        }

        ConfigBean.ContactUsBean contactUsBean = mContacts.get(position);
        Picasso.with(mContext).load(contactUsBean.iconUrl).into(holder.iconView);

        // A new listener on each bind keeps a recycled icon pointed at the current entry, not at
        // the one it showed before.
        holder.iconView.setOnClickListener(new ContactUsClickListener(this, contactUsBean));
        return view;
    }
}
