/*
 * Lists the account centre's sections as rows of one layout, each row showing a title, an optional
 * subtitle and an embedded content view. addItem appends to two parallel lists, mItems and
 * mContents, and getView reads both at the same index to bind a row. rowsOf lays any adapter's
 * rows out in a vertical LinearLayout. addItem does not notify observers, so rows added after the
 * adapter is attached appear only on the next refresh.
 */
package com.ld.sdk.account.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.ResourceUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The account centre's menu: one row per MenuItemType, each row holding its section's view.
 */
public class AccountMenuAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Row i's data sits at index i here and its content view at index i of mContents; only addItem
     * appends, to both at once, which keeps the two lists the same length.
     */
    private final List<UserMenuItem> mItems = new ArrayList<>();
    private final List<View> mContents = new ArrayList<>();

    public AccountMenuAdapter(Context context) {
        mContext = context;
    }

    /**
     * content may be null: that row then shows neither the line view nor any content.
     */
    public void addItem(MenuItemType type, String title, String subtitle, View content) {
        UserMenuItem item = new UserMenuItem();
        item.type = type;
        item.title = title;
        item.subtitle = subtitle;
        mItems.add(item);
        mContents.add(content);
    }

    /** The rows of a list adapter laid out one below the other, for sections inside a scroll view. */
    public static LinearLayout rowsOf(Context context, Adapter adapter) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // getCount is read on each pass; every row is made fresh because no recycled view is
        // passed in.
        for (int i = 0; i < adapter.getCount(); i++) {
            layout.addView(adapter.getView(i, null, layout));
        }
        return layout;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        AccountMenuHolder holder;
        if (view == null) {
            view = ResourceUtil.inflateLayout(mContext, "ld_account_menu_item_layout", null);
            holder = new AccountMenuHolder();
            holder.container = (LinearLayout) ResourceUtil.findView(mContext, "menu_item_layout", view);
            holder.titleView = (TextView) ResourceUtil.findView(mContext, "menu_title_tv", view);
            holder.iconView = (ImageView) ResourceUtil.findView(mContext, "menu_icon_img", view);
            holder.lineView = ResourceUtil.findView(mContext, "menu_line", view);
            holder.dividerView = ResourceUtil.findView(mContext, "menu_divider", view);
            holder.contentLayout = (LinearLayout) ResourceUtil.findView(mContext, "menu_content_layout", view);
            view.setTag(holder);
        } else {
            holder = (AccountMenuHolder) view.getTag();
        }
        UserMenuItem item = mItems.get(position);
        // Title and subtitle are joined by two spaces, e.g. "Coins" and "120" become "Coins  120";
        // an empty subtitle leaves the title alone.
        holder.titleView.setText(CommonUtil.isEmpty(item.subtitle) ? item.title : item.title + "  " + item.subtitle);
        if (CommonUtil.isEmpty(item.iconUrl)) {
            holder.iconView.setVisibility(View.GONE);
        } else {
            holder.iconView.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(item.iconUrl).into(holder.iconView);
        }
        // The first row hides its divider so the list does not open with a line; visibility is set
        // both ways because rows are recycled.
        holder.dividerView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        View content = mContents.get(position);
        // A recycled row may still hold the content view of the row it showed before, so it is
        // emptied first.
        holder.contentLayout.removeAllViews();
        holder.lineView.setVisibility(content == null ? View.GONE : View.VISIBLE);
        if (content != null) {
            // An Android view can have only one parent, and addView throws if content is still
            // attached elsewhere, such as the row that showed it last, so it is detached first.
            if (content.getParent() != null) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            holder.contentLayout.addView(content);
        }
        return view;
    }
}
