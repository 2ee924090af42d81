/*
 * Shows the signed-in company's orders in a pull-to-refresh XListView and opens
 * OrderProgressActivity for a tapped order. Every request goes through OrderHttp.getOrderList with
 * a text offset taken from endCount and the company id LoginHttp.CMGT_ID. Each response reaches a
 * callback that appends to OrderListAdapter and stops both the refresh and the load-more
 * indicators. A full load runs on creation, on pull-down (after the adapter is cleared) and
 * whenever onActivityResult fires. Load-more moves the offset forward by three and sends the
 * current OrderHttp.maxidAllOrder.
 */
package com.fennevia.xoa_group.ui.trade;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fennevia.xoa_group.adapter.OrderListAdapter;
import com.fennevia.xoa_group.model.Order;
import com.fennevia.xoa_group.net.LoginHttp;
import com.fennevia.xoa_group.net.OrderHttp;
import com.fennevia.xoa_group.view.xListview.XListView;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.List;

/**
 * @功能描述:所有订单界面
 */
public class OrderListActivity extends ActionBarActivity implements
        View.OnClickListener,XListView.IXListViewListener {
    /**
     * Pull-to-refresh list; its pull-down and pull-up gestures call back into onRefresh and
     * onLoadMore through the listener set in initViews.
     */
    private XListView mListView;
    private OrderListAdapter adapter;
    private TextView tv_title, tv_choose;


    /**
     * Paging offset sent as text to getOrderList: zero for a full load and raised by three on each
     * load-more, so requests go 0, then 3, then 6.
     */
    private int endCount = 0;

    /**
     * Shared wait dialog, shown only for loads that ask for it and also handed to OrderHttp with
     * each request.
     */
    private ProgressDialog pdialog_http;

    private OrderHttp orderHttp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_orderlist);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The layout's title_check view serves as the title bar, so the support action bar is
        // hidden.
        getSupportActionBar().hide();

        // Both init methods look up views in the layout set above, so they must run after
        // setContentView.
        initTitle();
        initViews();

    }

    private void initTitle() {
        View title = findViewById(R.id.title_check);
        TextView tv_back = (TextView) title.findViewById(R.id.tv_exit);
        tv_back.setOnClickListener(this);
        tv_title = (TextView) title.findViewById(R.id.tv_title);
        tv_title.setText("所有订单");
        tv_choose = (TextView) title.findViewById(R.id.tv_setting);
        // The right-hand title action is not used on this screen.
        tv_choose.setVisibility(View.GONE);
    }

    private void initViews() {
        orderHttp = new OrderHttp();
        mListView = (XListView) this.findViewById(R.id.list_orderlist);
        adapter = new OrderListAdapter(this, 1);
        mListView.setAdapter(adapter);
        mListView.setPullLoadEnable(true);// 设置是否可加载
        mListView.setXListViewListener(this);// 设置监听器
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is shifted down by one before indexing the adapter's data,
                // so position 1 reads the order at index 0; that order's PBDO_Id is what
                // OrderProgressActivity loads.
                Intent intent = new Intent(OrderListActivity.this, OrderProgressActivity.class);
                intent.putExtra("PBDO_Id",((Order) adapter.getDate().get(position - 1)).PBDO_Id);
                System.out.println("PBDO_Id:"+((Order) adapter.getDate().get(position - 1)).PBDO_Id);
                System.out.println("position:"+position);
                startActivity(intent);
            }
        });

        pdialog_http = new ProgressDialog(this);
        pdialog_http.setMessage("请稍候...");

        // Initial load, with the wait dialog shown.
        getList(true);
    }

    // 网络请求列表数据
    public void getList(final boolean show) {
        if (show) {
            pdialog_http.show();
        }
        // Every full load starts again from offset 0 and sends "null" where load-more sends
        // OrderHttp.maxidAllOrder, which this first page sets afresh.
        endCount = 0;
        OrderHttp.maxidAllOrder = null;
        orderHttp.getOrderList(endCount + "", LoginHttp.CMGT_ID, "null", this,
                pdialog_http, mListView, new OrderHttp.GetOrderCallback() {
                    @Override
                    public void getOrder(List<Order> orders) {
                        adapter.addDate(orders);
                        adapter.notifyDataSetChanged();

                        // Closes the dialog only when this call opened it, so a silent refresh
                        // leaves it alone.
                        if (show && pdialog_http != null) {
                            pdialog_http.dismiss();
                        }

                        // The same callback ends both indicators, because it cannot tell which
                        // gesture started the request.
                        mListView.stopRefresh();
                        mListView.stopLoadMore();
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the key event still goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads the first page whenever a result arrives, before the superclass handles it.
        getList(true);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Clears the rows and redraws the empty list before the silent reload, which resets the
        // offset again itself.
        endCount = 0;
        adapter.cleandata();
        adapter.notifyDataSetChanged();
        getList(false);
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        // Raises the offset before the request, so the first load-more after a full load asks for
        // offset 3 and the next for 6.
        endCount += 3;
        orderHttp.getOrderList(endCount + "", LoginHttp.CMGT_ID, OrderHttp.maxidAllOrder, this,
                pdialog_http, mListView, new OrderHttp.GetOrderCallback() {
                    @Override
                    public void getOrder(List<Order> orders) {
                        // Appends the new page and stops the indicators but touches no dialog,
                        // because load-more never shows one.
                        adapter.addDate(orders);
                        adapter.notifyDataSetChanged();
                        mListView.stopRefresh();
                        mListView.stopLoadMore();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View arg0) {
        // Only the back text in the title bar is handled here.
        switch (arg0.getId()) {
            case R.id.tv_exit:
                finish();
                break;

            default:
                break;
        }
    }
}
