/*
 * Lists chosen picture paths as grid cells from one inflated layout, each cell switching between a
 * picture with an optional delete control and a trailing add cell. The caller passes its own path
 * list and may cap it with setMaxPics. Delete taps only report the position through the callback;
 * changing the list is left to the caller.
 */
package com.dradevel.sdk.milusdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dradevel.sdk.milusdk.interfaces.IntCallBack;
import com.dradevel.sdk.milusdk.util.ResourceUtil;

import java.util.ArrayList;

/** The chosen pictures, each with a delete control when deleting is on, then an add cell below the maximum. */
public class PictureAdapter extends BaseAdapter {
    private final Context mContext;
    private final boolean showDelete;
    private ArrayList<String> paths = new ArrayList<>();
    /**
     * Without a cap the add cell is always shown.
     */
    private int maxPics = Integer.MAX_VALUE;
    private IntCallBack deleteCallBack;

    public PictureAdapter(Context context, boolean showDelete) {
        this.mContext = context;
        this.showDelete = showDelete;
    }

    public void setMaxPics(int maxPics) {
        this.maxPics = maxPics;
    }

    /** Called with the position of a picture whose delete control was tapped. */
    public void setDelete(IntCallBack deleteCallBack) {
        this.deleteCallBack = deleteCallBack;
    }

    /** Shows this list itself, so later changes to it show after notifyDataSetChanged. */
    public void setSelectPaths(ArrayList<String> paths) {
        this.paths = paths;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With maxPics 3, two paths give 3 cells, the last being the add cell; three paths give 3
        // picture cells and no add cell.
        return paths.size() < maxPics ? paths.size() + 1 : paths.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item, so it returns null.
        return position < paths.size() ? paths.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "item_picture"), parent, false);
        }
        ImageView picture = view.findViewById(ResourceUtil.getId(mContext, "iv_picture"));
        View add = view.findViewById(ResourceUtil.getId(mContext, "tv_add"));
        View delete = view.findViewById(ResourceUtil.getId(mContext, "iv_delete"));
        // Every visibility is set on each bind, because a recycled cell may have been a picture or
        // the add cell before.
        boolean isPicture = position < paths.size();
        picture.setVisibility(isPicture ? View.VISIBLE : View.GONE);
        add.setVisibility(isPicture ? View.GONE : View.VISIBLE);
        delete.setVisibility(isPicture && showDelete ? View.VISIBLE : View.GONE);
        if (isPicture) {
            Glide.with(mContext).load(paths.get(position)).into(picture);
        }
        // Rebound each time so a recycled cell reports its current position; on the add cell the
        // control is hidden, so it cannot be tapped.
        delete.setOnClickListener(v -> {
            if (deleteCallBack != null) {
                deleteCallBack.getCallBack(position);
            }
        });
        return view;
    }
}
