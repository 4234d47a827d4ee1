/*
 * Lists saved accounts by user name, each row with a delete icon. The icon gets a
 * UserDeleteClickListener holding this adapter and the row's position, through which the users
 * list and removedCallback are reachable. Rows keep no holder: each bind looks their views up
 * again.
 */
package com.ld.sdk.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ld.sdk.account.entry.info.PublicUserInfo;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.List;

/**
 * The accounts saved on the device; each row's delete button asks, then forgets the account.
 */
public class UserListAdapter extends BaseAdapter {
    Context context;
    List<PublicUserInfo> users;
    UserRemovedCallback removedCallback;

    public UserListAdapter(Context context, List<PublicUserInfo> users, UserRemovedCallback removedCallback) {
        this.context = context;
        this.users = users;
        this.removedCallback = removedCallback;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows; getItem and getView still need a non-null list.
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(ResourceUtil.getResourceId(context, "layout", "ld_user_list_item_layout"), null);
        }
        ((TextView) ResourceUtil.findView(context, "user_name_tv", view)).setText(users.get(position).username);
        // a new listener per bind keeps the position in step with the recycled row
        ResourceUtil.findView(context, "user_delete_img", view).setOnClickListener(new UserDeleteClickListener(this, position));
        return view;
    }
}
