/*
 * List screen for help entries fetched with the GetMsgList method, used both as the top-level
 * guide and as a nested level. Opened without extras, it sets its own header and loads from offset
 * 0. Opened with a UseHelpBean and a position, it loads using that position as the offset.
 * processDate replaces the bean and list with the server reply and binds them to the ListView, and
 * item taps route by msgType either to a detail page or to another list level.
 */
package com.zenlanor.xiyou.cyou.f.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.f.adapter.UseGuaidAdapter;
import com.zenlanor.xiyou.cyou.f.base.BaseActivity;
import com.zenlanor.xiyou.cyou.f.bean.UseHelpBean;
import com.zenlanor.xiyou.cyou.f.utils.Constant;
import com.zenlanor.xiyou.cyou.f.utils.LogUtils;
import com.zenlanor.xiyou.cyou.f.utils.RequestManager;
import com.zenlanor.xiyou.cyou.f.utils.SharePreUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

/**
 * 使用指南
 */

public class UseGuaidActivity extends BaseActivity {

    private static final String TAG = UseGuaidActivity.class.getSimpleName();
    @BindView(R.id.tv_center_title)
    TextView tvCenterTitle;
    @BindView(R.id.tv_meet_question)
    TextView tvMeetQuestion;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.lv_use_guaid_list)
    ListView lvUseGuaidList;
    private UseGuaidAdapter mUseGuaidAdapter;
    private UseHelpBean mUserHelpBean;
    private List<UseHelpBean.MsgListBean> mMsgList;
    /**
     * Intent extra keys shared with the screens this one opens, including nested copies of this
     * list.
     */
    public static final String USE_HELP_ITEM = "use_help_item";
    public static final String ITEM_POSITION = "item_position";
    public static final String USE_DETAIL = "use_detail";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_guaid);
        ButterKnife.bind(this);
        //判断是否传递过来实体类的数据,如果有就去执行
        Intent intent = getIntent();
        boolean isHasExtra = intent.hasExtra(USE_HELP_ITEM);
        LogUtils.i(TAG, "hasExtra = " + isHasExtra);
        // When opened as a nested level, this branch does not set the header text.
        if (isHasExtra) {
            //说明有数据传递过来
            mUserHelpBean = (UseHelpBean) intent.getSerializableExtra(USE_HELP_ITEM);
            int positon = intent.getIntExtra(ITEM_POSITION, -1);
            // A missing position reads as -1 and a missing bean as null; either case skips the
            // request and leaves the list empty.
            if (positon != -1 && mUserHelpBean != null) {
                //如果数据不为空,就去请求下一级菜单的数据
                getDateFromNet(positon);
            } else {
                //说明数据有问题
                LogUtils.i(TAG, "positon || mUserHelpBean 的数据有问题");
            }
        } else { //说明没有传递过来数据,初始化页面的数据
            initTitleData();
            getDateFromNet(0);
        }
        intiListener();
    }

    private void intiListener() {
        lvUseGuaidList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //判断是否需要 显示更多
                mUserHelpBean.isHasMore();
                //判断msgType 进入下一层级
                UseHelpBean.MsgListBean msgListBean = mMsgList.get(position);
                String msgType = msgListBean.getMsgType();
                // "msg" entries open their detail page with the entry's id (type "1", since the
                // detail page reads only the other list's bean under USE_DETAIL); "cat" entries open
                // CommonProblemDescribeActivity with the whole bean and the tapped position; any
                // other type is ignored.
                if (TextUtils.equals(msgType, "msg")) { //如果进入下一层级详情页面
                    Intent intent = new Intent(view.getContext(), UseHelpDetailActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("mMsgId", msgListBean.getMsgId());
                    startActivity(intent);
                } else if (TextUtils.equals(msgType, "cat")) {
                    //如果进入的是下一级
                    Intent intent = new Intent(view.getContext(), CommonProblemDescribeActivity
                            .class);
                    intent.putExtra(USE_HELP_ITEM, mUserHelpBean);
                    intent.putExtra(ITEM_POSITION, position);
                    startActivity(intent);
                }
            }
        });
    }

    private void getDateFromNet(int position) {
        RequestManager mManager = RequestManager.getInstance(UseGuaidActivity.this);
        HashMap<String, String> params = new HashMap<>();
        params.put(Constant.METHOD, "GetMsgList");// 接口url
        params.put(Constant.KEY_VERSION, Constant.VERSION);// 版本号
        String token = SharePreUtil.getString(UseGuaidActivity.this, Constant.TOKEN, "");
        params.put(Constant.TOKEN, token);// 用户标识
        // The category id is fixed; only the offset differs between callers.
        params.put("catPid", "21");// 分类id

        // The position is sent as text, so a position of 3 becomes "3".
        params.put("offset", "" + position);// 查询起始值
        mManager.requestAsyn("", 2, params, new RequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // An empty reply or a failed request leaves any list already shown unchanged.
                if (result != null && !TextUtils.isEmpty(result)) {
                    LogUtils.i(TAG, "使用指南数据===>" + result);
                    // 解析json数据
                    processDate(result);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.i(TAG, "使用指南数据出错===>" + errorMsg);
            }
        });
    }

    //解析json数据
    private void processDate(String result) {
        // Gson maps the whole reply onto UseHelpBean, replacing the previous bean; each reply that
        // has a message list gets a new adapter instead of updating the old one.
        mUserHelpBean = new Gson().fromJson(result, UseHelpBean.class);
        if (mUserHelpBean != null) {
            mMsgList = mUserHelpBean.getMsgList();
            if (mMsgList != null) {
                // 设置adapter
                mUseGuaidAdapter = new UseGuaidAdapter(mMsgList);
                lvUseGuaidList.setAdapter(mUseGuaidAdapter);
            }
        }
    }

    private void initTitleData() {
        tvCenterTitle.setText("使用指南");
        tvMeetQuestion.setVisibility(View.GONE);
    }

    /**
     * Only the back arrow is bound, so the switch has a single case.
     */
    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
