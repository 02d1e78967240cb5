/*
 * Builds its view in code as one ListView and, in onCreate, submits a CouponListRequest with
 * itself as listener; on success an ArrayAdapter of coupon names fills the list, and an error only
 * shows a toast.
 */
package com.brabelio.exam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brabelio.lib.bean.Coupon;
import com.brabelio.lib.net.request.BaseRequest;
import com.brabelio.lib.net.request.CouponListRequest;
import com.brabelio.lib.ui.BaseActivity;
import com.brabelio.lib.util.ToastUtil;

/**
 * The user's coupons from the server; the one picked goes back as the extra "coupon".
 */
public class CouponActivity extends BaseActivity implements BaseRequest.Listener<CouponListRequest.Result> {
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("我的红包");
        listView = new ListView(this);
        setContentView(listView);
        CouponListRequest request = new CouponListRequest(context);
        request.setListener(this);
        request.submit();
    }

    @Override
    public void onError(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void onSuccess(CouponListRequest.Result result) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        // Rows are added in list order, so a row's position is also its index into result.data.
        for (Coupon coupon : result.data) adapter.add(coupon.getName());
        listView.setAdapter(adapter);
        // The item listener is attached only once data arrives, so until then, or after an error,
        // there is nothing to pick.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("coupon", result.data.get(position)));
            finish();
        });
    }
}
