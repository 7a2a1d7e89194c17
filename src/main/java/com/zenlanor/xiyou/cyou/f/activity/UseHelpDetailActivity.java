/*
 * Shows one help message. onCreate works out a message id from the launching Intent.
 * getDataFromNet then posts a GetMsgInfo request with that id and the saved token. A successful
 * reply fills the title bar and renders the message body as HTML in the WebView. mMsgId is the
 * only state handed from intent parsing to the request, so it must be set before getDataFromNet
 * runs. A failed reply, a non-zero code or malformed JSON is only logged, and the screen stays
 * empty.
 */
package com.zenlanor.xiyou.cyou.f.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.f.bean.UseHelpItemBean;
import com.zenlanor.xiyou.cyou.f.utils.Constant;
import com.zenlanor.xiyou.cyou.f.utils.LogUtils;
import com.zenlanor.xiyou.cyou.f.utils.RequestManager;
import com.zenlanor.xiyou.cyou.f.utils.SharePreUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UseHelpDetailActivity extends AppCompatActivity{

    private static final String TAG = UseHelpDetailActivity.class.getSimpleName();
    private TextView mTitle;
    private WebView mDetail;
    private String mMsgId;
    private String type="0";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_help_detail);
        mDetail = (WebView) findViewById(R.id.wv_detail);
        //自适应屏幕
        mDetail.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // A "type" extra of "1" means the caller passed the id directly as the "mMsgId" string
        // extra. Any other value, or no extra, means a serialized MsgListBean under "use_detail"
        // carries it. If neither is present, mMsgId stays null and the request is sent with a null
        // msgId.
        if (getIntent().getStringExtra("type")!=null&&getIntent().getStringExtra("type").equals("1")){
            mMsgId = getIntent().getStringExtra("mMsgId");
        }else {
            UseHelpItemBean.MsgListBean mDetailBean =
                    (UseHelpItemBean.MsgListBean) getIntent().getSerializableExtra("use_detail");
            if(mDetailBean != null) {
                mMsgId = mDetailBean.getMsgId();
            }
        }

        getDataFromNet();
        initTitleDate();
    }
    /**
     * Hides the contact-support view and looks up the title TextView that the response handler
     * later writes into. It also makes the back arrow close this screen.
     */
    private void initTitleDate() {
        //隐藏联系客服
        findViewById(R.id.tv_meet_question).setVisibility(View.GONE);
        //标题
        mTitle = (TextView)findViewById(R.id.tv_center_title);
        //返回
        ImageView back = (ImageView)findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getDataFromNet() {
        RequestManager instance = RequestManager.getInstance(this);
        HashMap<String,String> params = new HashMap<>();
        params.put(Constant.METHOD, "GetMsgInfo");
        params.put(Constant.KEY_VERSION, Constant.VERSION);
        String token = SharePreUtil.getString(this, Constant.TOKEN, "");
        params.put(Constant.TOKEN,token);
        params.put("msgId",mMsgId);
        instance.requestAsyn("", 2, params, new RequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                if (result != null) {
                    LogUtils.i(TAG,"详细信息 ===>"+result);

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if(jsonObject != null) {
                            // getInt throws JSONException when "code" is missing, and the catch
                            // below swallows it; only code 0 goes on to show anything.
                            int code = jsonObject.getInt("code");
                            if (code == 0) {
                                String msgInfo = jsonObject.getString("msgInfo");
                                if(msgInfo != null && !TextUtils.isEmpty(msgInfo)) {
                                    // msgInfo is read as a string and parsed a second time, so the
                                    // title and content sit in a nested JSON document.
                                    JSONObject object = new JSONObject(msgInfo);

                                    String msgTitle = object.getString("msgTitle");
                                    mTitle.setText(msgTitle);

                                    String msgContent = object.getString("msgContent");
                                    //加载显示网页
                                    mDetail.loadDataWithBaseURL(null, msgContent,
                                            "text/html", "UTF-8", null);
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onReqFailed(String errorMsg) {
                LogUtils.i(TAG,"常见问题描述---ERROR ===> "+errorMsg);
            }
        });
    }

}
