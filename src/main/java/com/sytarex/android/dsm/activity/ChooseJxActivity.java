/*
 * Lists JxInfo entries taken from a login response held by InfoController and submits the one the
 * user taps. The "type" intent extra, default 1, picks both the list source and the request shape.
 * Type 1 uses the JL login response, and type 2 uses the Jx login response. On a server ret of 1
 * the returned info is sent with CHOOSE_JX through EventBusUtil, and the screen finishes.
 */
package com.sytarex.android.dsm.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.adapter.JxAdapter;
import com.sytarex.android.dsm.constant.MessageConstant;
import com.sytarex.android.dsm.controller.InfoController;
import com.sytarex.android.dsm.entity.ChooseJxResponse;
import com.sytarex.android.dsm.entity.JxInfo;
import com.sytarex.android.dsm.okgo.JsonCallback;
import com.sytarex.android.dsm.util.AppUtil;
import com.sytarex.android.dsm.util.EventBusUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseJxActivity extends BaseActivity {
    private JxAdapter adapter;
    private List<JxInfo> jxInfoList;
    private RecyclerView mRv;

    @Override
    public void initView() {
        this.mRv = (RecyclerView) findViewById(R.id.rv);
        switch (getIntent().getIntExtra("type", 1)) {
            case 1:
                this.jxInfoList = InfoController.getInstance().getJlLoginResponse().getInfo();
                break;
            case 2:
                this.jxInfoList = InfoController.getInstance().getJxLoginResponse().getInfo();
                break;
        }
        // The adapter gets the same list object that the click handler indexes. A tapped position
        // therefore maps directly to an entry in jxInfoList.
        this.adapter = new JxAdapter(this.jxInfoList);
        this.mRv.setLayoutManager(new LinearLayoutManager(this));
        this.mRv.setAdapter(this.adapter);
        this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ChooseJxActivity.this.chooseJx(ChooseJxActivity.this.jxInfoList.get(position));
            }
        });
    }

    public void chooseJx(final JxInfo jxInfo) {
        showLoading();
        Map<String, String> params = new HashMap<>();
        // dm and token come from the tapped entry, and username comes from the intent. device_id
        // comes from AppUtil.getDeviceId, and device_type is always "1".
        params.put("dm", jxInfo.getDm());
        params.put("device_type", "1");
        params.put("device_id", AppUtil.getDeviceId());
        params.put("username", getIntent().getStringExtra("username"));
        params.put("token", jxInfo.getToken());
        String url = "https://api.school.example/jxgl/Apph5/App/method/jlchoiceSchool2020";
        // Type 1 adds coachid and keeps the default endpoint. Type 2 switches to its own endpoint
        // and sends no coachid.
        switch (getIntent().getIntExtra("type", 1)) {
            case 1:
                params.put("coachid", jxInfo.getCoachid());
                break;
            case 2:
                url = "https://api.school.example/jxgl/Apph5/App/method/jxchoiceSchool202104";
                break;
        }
        // JsonCallback turns the body into a ChooseJxResponse, so onSuccess reads typed fields
        // directly.
        OkGo.<ChooseJxResponse>post(url).tag(this).params(params, true).execute(new JsonCallback<ChooseJxResponse>() {
            @Override
            public void onSuccess(Response<ChooseJxResponse> response) {
                ChooseJxActivity.this.dismissLoading();
                if (response.body().getRet() == 1) {
                    // The token from the tapped list entry is copied onto the returned info before
                    // it is sent on. Subscribers to CHOOSE_JX therefore receive the token together
                    // with the info.
                    response.body().getInfo().setToken(jxInfo.getToken());
                    EventBusUtil.post(MessageConstant.CHOOSE_JX, response.body().getInfo());
                    ChooseJxActivity.this.finish();
                    return;
                }
                ChooseJxActivity.this.toast(response.body().getMessage());
            }

            @Override
            public void onError(Response<ChooseJxResponse> response) {
                // On failure the loading indicator is cleared and a generic network error message
                // is shown. The screen stays open so another entry can be tapped.
                super.onError(response);
                ChooseJxActivity.this.dismissLoading();
                ChooseJxActivity.this.toast("网络异常，请稍后再试");
            }
        });
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_choose_jx;
    }
}
