/*
 * Shows a paged list of game vouchers with pull-to-refresh and load-more, asking the presenter for
 * pages and rendering each reply into VoucherAdapter. initView finds the views, adds a header row,
 * installs the adapter and listeners and sends the first request. Refresh and item clicks reset
 * the shared pagination to page 1, and load-more advances it. getvouchersSuccess clears the
 * adapter on page 1 and appends on later pages. It also keeps the last non-empty reply in
 * vouchersInfo, which load-more reads to decide whether more pages remain.
 */
package com.dradevel.sdk.milusdk.ui.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dradevel.sdk.milusdk.adapter.VoucherAdapter;
import com.dradevel.sdk.milusdk.bean.VouchersInfo;
import com.dradevel.sdk.milusdk.net.BasesFragment;
import com.dradevel.sdk.milusdk.net.Pagination;
import com.dradevel.sdk.milusdk.ui.activity.contract.VoucherContract;
import com.dradevel.sdk.milusdk.ui.activity.presenter.VoucherPresenter;
import com.dradevel.sdk.milusdk.util.DataRequestUtil;
import com.dradevel.sdk.milusdk.util.FileUtil;
import com.dradevel.sdk.milusdk.util.ResourceUtil;
import com.dradevel.sdk.milusdk.util.layout.api.RefreshLayout;
import com.dradevel.sdk.milusdk.util.layout.listener.OnLoadMoreListener;
import com.dradevel.sdk.milusdk.util.layout.listener.OnRefreshListener;
import com.dradevel.sdk.milusdk.widget.ExpandListView;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

/**
 * 游戏代金券
 */
 public class VouchersFragment extends BasesFragment<VoucherPresenter> implements VoucherContract.View {
    /**
     * Minimum gap in milliseconds between accepted clicks, compared against lastClickTime in
     * initView.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1500;
    private RefreshLayout refreshLayout;
    View view;
    ExpandListView voucherListView;
    VoucherAdapter voucherAdapter;
    LinearLayout noDataView;
    LinearLayout ll_bottom;

    /**
     * Last non-empty reply; load-more reads its pagination to decide whether to ask for another
     * page.
     */
    VouchersInfo vouchersInfo;
    /**
     * Request state shared by refresh, load-more and item clicks; its page field is set back to 1
     * or incremented before each loadData call.
     */
    Pagination pagination;

    /**
     * Read from the launching intent; the value "1" selects the external click event, and any
     * other value selects the internal one.
     */
    String form;

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is found by name at runtime through ResourceUtil and inflated without being
        // attached to the container.
        view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "fragment_allthebags"), null, false);
        return view;
    }

    RelativeLayout content_parent;

    /**
     * Starts at 0, so the first time check in initView passes.
     */
    private long lastClickTime = 0;

    @Override
    protected void initView() {

        form = getActivity().getIntent().getStringExtra("form");
        pagination = new Pagination(1, 40);
        // View ids are looked up by name through ResourceUtil, like the layouts.
        refreshLayout = view.findViewById(ResourceUtil.getId(mContext, "refreshLayout"));
        voucherListView = view.findViewById(ResourceUtil.getId(mContext, "newListView"));
        noDataView = view.findViewById(ResourceUtil.getId(mContext, "no_data_view"));
        ll_bottom = view.findViewById(ResourceUtil.getId(mContext, "ll_bottom"));


        initHeaderView();

        voucherAdapter = new VoucherAdapter(mContext);
        voucherListView.setAdapter(voucherAdapter);
        // Installs the refresh and load-more listeners on refreshLayout.
        ToRefresh();

        // The click listener is set only when more than MIN_CLICK_DELAY_TIME ms have passed since
        // lastClickTime. Since that field starts at 0, the check passes here.
        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
        if (currentTimeMillis - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTimeMillis;
            voucherAdapter.setOnItemClickLitener(new VoucherAdapter.setOnItemClickListener() {
                @Override
                public void onItemClick(int position) {

                    if (form.equals("1")){
                        DataRequestUtil.getInstance(mContext).getEvent("ClickVoucherOfExternal");
                    }else {
                        DataRequestUtil.getInstance(mContext).getEvent("ClickVoucherOfInternal");
                    }


                    // After logging the event, the list is reloaded from page 1, as refresh does,
                    // and the string event is posted to EventBus subscribers.
                    pagination.page = 1;
                    loadData();
                    EventBus.getDefault().post("sxmydjj");
                }
            });
        }
        // First request, for page 1.
        loadData();
    }

    /**
     * The first argument is fixed at 1, and the reply arrives in getvouchersSuccess or
     * getreceivedVouchersFail.
     */
    private void loadData() {
        mPresenter.getvouchers(1, pagination);
    }


    /**
     * Builds a tappable header row that sits above the voucher rows; a tap hands FileUtil a target
     * activity class name plus key/value arguments.
     */
    private void initHeaderView() {

        View headerView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(getActivity(), "item_yueka"), null);

        RelativeLayout ll_yueka = headerView.findViewById(ResourceUtil.getId(mContext, "ll_yueka"));

        // The negative top padding equals the layout's height as read at this point.
        ll_yueka.setPadding(0, -ll_yueka.getHeight(), 0, 0);
        headerView.setVisibility(View.VISIBLE);

        ll_yueka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileUtil.intOtherAppWithBundle(getActivity(),
                        "com.gznb.game.ui.manager.activity.NewFuliWebViewActivity", "url",
                        "http://sys.vendor.example/home/monthCard/index_v2103", "type", 2, "", "");
            }
        });
        voucherListView.addHeaderView(headerView);
    }

    @Override
    public void getvouchersSuccess(VouchersInfo data) {
        try {
            // A null or empty list, or a total count of 0, clears the list and shows the no-data
            // view.
            if (data.getList() == null || data.getList().size() == 0 || data.getPagination().getTotalCount() == 0) {
                voucherAdapter.clearData();
                noDataView.setVisibility(View.VISIBLE);
                // The bottom bar is shown only by load-more once it finds no more data.
                ll_bottom.setVisibility(View.GONE);
            } else {
                // Refresh and clicks set page to 1, so the old rows are dropped; pages reached by
                // load-more are appended below what is shown.
                if (pagination.page == 1) {
                    voucherAdapter.clearData();
                }
                // Kept so the load-more listener can compare current page times page size with the
                // total count.
                vouchersInfo = data;
                voucherAdapter.addData(data.getList(), 1);
                noDataView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void getreceivedVouchersFail() {

    }

    /**
     * Auto load-more is enabled, so the load-more listener can fire when the list reaches its end.
     */
    public void ToRefresh() {
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                pagination.page = 1;

                loadData();

                // Called right after loadData returns, not from getvouchersSuccess, so the refresh
                // indicator stops before the reply is handled.
                refreshlayout.finishRefresh();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                try {
                    // Example: page 2 with 40 per page and 75 in total gives 80 >= 75, so there is
                    // no more data. Before the first success vouchersInfo is null, the catch runs and
                    // load-more is marked failed.
                    if (vouchersInfo.getPagination().getCurrentPage() * vouchersInfo.getPagination().getPerPage() >= vouchersInfo.getPagination().getTotalCount()) {
                        refreshlayout.finishLoadMoreWithNoMoreData();
                        // The bottom bar is shown once the last page is reached.
                        ll_bottom.setVisibility(View.VISIBLE);
                    } else {
                        // Advance the page before requesting it; the load is reported finished as
                        // soon as the request is issued.
                        pagination.page++;
                        loadData();
                        refreshlayout.finishLoadMore(true);
                        ll_bottom.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    refreshlayout.finishLoadMore(false);
                }
            }
        });
    }

}
