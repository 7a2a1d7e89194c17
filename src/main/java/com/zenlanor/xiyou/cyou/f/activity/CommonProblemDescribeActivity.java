/*
 * Shows the second level of a usage guide. The launching intent supplies a UseHelpBean and a
 * position, and that entry's category id is sent as catPid in a GetMsgList request. When the reply
 * parses with code 0, its message list is kept in mMsgList and fed to the ListView adapter.
 * Tapping an entry of type "msg" opens UseHelpDetailActivity with that entry; type "cat" starts
 * another screen with the same UseHelpBean and the tapped position.
 */
package com.zenlanor.xiyou.cyou.f.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.f.adapter.UseGuaidAdapter;
import com.zenlanor.xiyou.cyou.f.adapter.UseHelpItemAdapter;
import com.zenlanor.xiyou.cyou.f.base.BaseActivity;
import com.zenlanor.xiyou.cyou.f.bean.MsgBean;
import com.zenlanor.xiyou.cyou.f.bean.UseHelpBean;
import com.zenlanor.xiyou.cyou.f.bean.UseHelpItemBean;
import com.zenlanor.xiyou.cyou.f.utils.Constant;
import com.zenlanor.xiyou.cyou.f.utils.LogUtils;
import com.zenlanor.xiyou.cyou.f.utils.RequestManager;
import com.zenlanor.xiyou.cyou.f.utils.SharePreUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

public class CommonProblemDescribeActivity extends BaseActivity {
    private static final String TAG = CommonProblemDescribeActivity.class.getSimpleName();

    private UseHelpBean mUserHelpBean;
    private UseHelpItemBean mUseHelpItemBean;
    private ListView mListDate;
    private int mCatId;
    private List<MsgBean> datas;
    /**
     * Set only after a successful reply and indexed by the click listener with the row position,
     * so it must stay the same list the adapter shows.
     */
    private List<UseHelpItemBean.MsgListBean> mMsgList;

    /**
     * Intent extra keys, read here on launch and reused when starting the next screen.
     */
    public static final String USE_HELP_ITEM = "use_help_item";
    public static final String ITEM_POSITION = "item_position";
    public static final String USE_DETAIL = "use_detail";



    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_problem_desc);

        initView();

        Intent intent = getIntent();

        mUserHelpBean = (UseHelpBean) intent.getSerializableExtra(USE_HELP_ITEM);

        mListDate = (ListView) findViewById(R.id.lv_list);

        // -1 marks a missing position; without a position or a bean no request is made and only a
        // log line is written.
        int position = intent.getIntExtra(ITEM_POSITION, -1);


        if (position != -1 && mUserHelpBean != null) {
            getDateFromNet(position);

        } else {
            LogUtils.i(TAG, "positon || mUserHelpBean 的数据有问题");
        }
        initListener();

    }

    private void initListener() {
        mListDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //判断是否有更多数据
                boolean hasMore = mUserHelpBean.isHasMore();

                UseHelpItemBean.MsgListBean msgListBean = mMsgList.get(position);
                //判断是详细信息还是跳转到列表信息
                String msgType = msgListBean.getMsgType();

                // TextUtils.equals accepts null, so an entry with no msgType matches neither
                // branch and the tap does nothing.
                if (TextUtils.equals(msgType, "msg")) {
                    Intent intent = new Intent(view.getContext(), UseHelpDetailActivity.class);
                    intent.putExtra(USE_DETAIL, msgListBean);
                    startActivity(intent);

                } else if (TextUtils.equals(msgType, "cat")) {

                    Intent intent = new Intent(view.getContext(), UseGuaidActivity.class);
                    intent.putExtra(USE_HELP_ITEM, mUserHelpBean);
                    intent.putExtra(ITEM_POSITION, position);
                    startActivity(intent);

                }



            }
        });
    }

    private void getDateFromNet(int position) {
        RequestManager instance = RequestManager.getInstance(this);
        HashMap<String, String> params = new HashMap<String, String>();

        params.put(Constant.METHOD, "GetMsgList");
        params.put(Constant.KEY_VERSION, Constant.VERSION);
        String token = SharePreUtil.getString(this, Constant.TOKEN, "");
        params.put(Constant.TOKEN, token);

        // position indexes the top-level bean's msgList; a value outside it throws
        // IndexOutOfBoundsException here.
        UseHelpBean.MsgListBean msgListBean = mUserHelpBean.getMsgList().get(position);

        String catId = msgListBean.getCatId();

        params.put("catPid", catId);

        instance.requestAsyn("", 2, params, new RequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                if (result != null) {
                    LogUtils.i(TAG, "第二次请求到的数据====> " + result);
                    Gson gson = new Gson();
                    // Gson maps the reply onto UseHelpItemBean; a null bean or non-zero code
                    // leaves the list without an adapter.
                    mUseHelpItemBean = gson.fromJson(result, UseHelpItemBean.class);

                    if (mUseHelpItemBean != null && mUseHelpItemBean.getCode() == 0) {
                        mMsgList = mUseHelpItemBean.getMsgList();

                        UseHelpItemAdapter itemAdapter = new UseHelpItemAdapter(mMsgList);

                        mListDate.setAdapter(itemAdapter);

                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A failed request is only logged, so the list stays empty.
                LogUtils.i(TAG, "第二次就请求数据失败===>" + errorMsg);

            }
        });

    }

    private void initView() {
        findViewById(R.id.tv_meet_question).setVisibility(View.GONE);
        TextView title = (TextView) findViewById(R.id.tv_center_title);
        // The back arrow simply closes this screen.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        title.setText("使用指南");

    }
}
