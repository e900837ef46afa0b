/*
 * Shows vouchers, kept in the adapter's own list, as rows of name, yen-prefixed amount and a
 * receive button; addData appends to that list and clearData empties it. A tap on an unreceived
 * voucher's button sends receiveVoucher for its id through DataRequestUtil. The answer's message
 * is toasted, then the listener gets the row position.
 */
package com.dradevel.sdk.milusdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevel.sdk.milusdk.bean.VouchersInfo;
import com.dradevel.sdk.milusdk.util.DataRequestUtil;
import com.dradevel.sdk.milusdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/** The vouchers; a voucher's receive button receives it, toasts the answer, then tells the listener. */
public class VoucherAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Owned here; addData copies each page's items in, so the caller's list is not kept.
     */
    private final List<VouchersInfo.Voucher> list = new ArrayList<>();
    /**
     * Optional; when unset, a receive only shows the toast.
     */
    private setOnItemClickListener listener;

    public interface setOnItemClickListener {
        void onItemClick(int position);
    }

    public VoucherAdapter(Context context) {
        this.mContext = context;
    }

    public void setOnItemClickLitener(setOnItemClickListener listener) {
        this.listener = listener;
    }

    /** Appends a page of vouchers. */
    public void addData(List<VouchersInfo.Voucher> data, int page) {
        // data must not be null, since addAll throws on null.
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public VouchersInfo.Voucher getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "item_voucher"), parent, false);
        }
        final VouchersInfo.Voucher voucher = list.get(position);
        ((TextView) view.findViewById(ResourceUtil.getId(mContext, "tv_name"))).setText(voucher.getName());
        ((TextView) view.findViewById(ResourceUtil.getId(mContext, "tv_amount"))).setText("¥" + voucher.getAmount());
        TextView receive = view.findViewById(ResourceUtil.getId(mContext, "btn_receive"));
        // A received voucher shows the received label and its button is disabled, so it cannot be
        // received again from this row.
        receive.setText(voucher.isReceived() ? "已领取" : "领取");
        receive.setEnabled(!voucher.isReceived());
        // position is captured at bind time and reaches the listener after the toast.
        receive.setOnClickListener(v -> DataRequestUtil.getInstance(mContext).receiveVoucher(voucher.getId(), message -> {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            if (listener != null) {
                listener.onItemClick(position);
            }
        }));
        return view;
    }
}
