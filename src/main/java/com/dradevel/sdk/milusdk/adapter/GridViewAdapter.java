/*
 * Feeds a grid view with one Glide-loaded thumbnail per trade image, each a centre-cropped
 * ImageView 90dp tall.
 */
package com.dradevel.sdk.milusdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dradevel.sdk.milusdk.bean.TradeDetailInfo;
import com.dradevel.sdk.milusdk.net.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/** A trade's pictures, as thumbnails. */
public class GridViewAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<TradeDetailInfo.imgslist> list;

    public GridViewAdapter(Context context, List<TradeDetailInfo.imgslist> list) {
        this.mContext = context;
        // Keeps the caller's list itself, so later edits show after notifyDataSetChanged; null
        // becomes an empty list, giving zero cells.
        this.list = list == null ? new ArrayList<>() : list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Recycled views are ImageViews this adapter built, so the cast holds; the setup below
        // runs only for new ones.
        ImageView image = (ImageView) view;
        if (image == null) {
            image = new ImageView(mContext);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    DisplayUtil.dip2px(mContext, 90)));
        }
        // Glide cancels any earlier load into a recycled view, so the view ends up with this
        // position's thumbnail rather than an earlier one.
        Glide.with(mContext).load(list.get(position).getThumb()).into(image);
        return image;
    }
}
