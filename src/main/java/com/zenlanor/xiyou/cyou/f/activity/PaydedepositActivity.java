/*
 * Deposit payment screen whose views are bound with ButterKnife. onCreate inflates the layout,
 * binds the annotated views, then sets the title and hides the title-bar link. Clicks on the back
 * and pay buttons both reach onClick through the generated binding.
 */
package com.zenlanor.xiyou.cyou.f.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.f.base.BaseActivity;

public class PaydedepositActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_center_title)
    TextView tvCenterTitle;
    @BindView(R.id.tv_meet_question)
    TextView tvMeetQuestion;
    @BindView(R.id.iv_yajin_charge)
    ImageView ivYajinCharge;
    @BindView(R.id.tv_yajin_charge)
    TextView tvYajinCharge;
    @BindView(R.id.line_1)
    View line1;
    @BindView(R.id.iv_real_name_confrim)
    ImageView ivRealNameConfrim;
    @BindView(R.id.tv_real_name_confrim)
    TextView tvRealNameConfrim;
    @BindView(R.id.line_2)
    View line2;
    @BindView(R.id.iv_begin_use_ike)
    ImageView ivBeginUseIke;
    @BindView(R.id.tv_begin_bike)
    TextView tvBeginBike;
    @BindView(R.id.ya_jin)
    TextView yaJin;
    @BindView(R.id.iv_we_chat_pay)
    ImageView ivWeChatPay;
    @BindView(R.id.cb_we_chat_pay)
    CheckBox cbWeChatPay;
    @BindView(R.id.iv_alipay)
    ImageView ivAlipay;
    @BindView(R.id.pp)
    TextView pp;
    @BindView(R.id.cb_alipay)
    CheckBox cbAlipay;
    @BindView(R.id.btn_pay_deposit)
    Button btnPayDeposit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ya_jin);
        // Must come after setContentView, because binding looks the views up in the inflated
        // content.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvCenterTitle.setText("押金交付");
        tvMeetQuestion.setVisibility(View.GONE);
    }


    /**
     * Called by the binding's debouncing listeners for both ids; the back button closes the
     * screen.
     */
    @OnClick({R.id.iv_back, R.id.btn_pay_deposit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.btn_pay_deposit:
                break;
        }
    }

}
