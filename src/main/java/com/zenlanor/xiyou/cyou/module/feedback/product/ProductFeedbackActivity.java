/*
 * Runs the product feedback screen, where the user picks categories, types free text, or both, and
 * submits them. The categories come from one comma-separated string resource and show as checkable
 * cells in a three-column grid. The adapter keeps the picked labels in a list that this activity
 * reads. The commit button is enabled only while isSubmittable holds; the text watcher and the
 * adapter's check listener both recompute it. On click, the picked labels and the text are joined
 * and passed to the presenter with the location from the launching Intent. The presenter then
 * calls back showLoading, showError or finish.
 */
package com.zenlanor.xiyou.cyou.module.feedback.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.base.BaseActivity;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.common.util.LogUtil;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;
import com.zenlanor.xiyou.cyou.common.util.ToastUtils;
import com.zenlanor.xiyou.cyou.module.feedback.product.ProductFeedbackContract.ProductFeedbackPresenter;
import com.zenlanor.xiyou.cyou.module.feedback.product.ProductFeedbackContract.ProductFeedbackView;
import com.zenlanor.xiyou.cyou.view.CyouToolbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProductFeedbackActivity extends BaseActivity implements ProductFeedbackView {
    private static final String TAG = ProductFeedbackActivity.class.getSimpleName();
    @BindView(R.id.tool_bar)
    CyouToolbar mToolBar;
    @BindView(R.id.recycle_view)
    RecyclerView mRecycleView;
    @BindView(R.id.et_feedback)
    EditText mEtFeedback;
    @BindView(R.id.tv_content_length)
    TextView mTvContentLength;
    @BindView(R.id.btn_commit_feedback)
    TextView mBtnCommitFeedback;
    /**
     * Owns the selection list that isSubmittable and the click handler read, so it must be built
     * before isSubmittable is first called.
     */
    private ProductFeedbackAdapter adapter;
    private ProductFeedbackPresenter presenter;
    /**
     * Set from the "latlng" extra in initViews and passed unchanged to submit; stays null when the
     * Intent lacks that extra.
     */
    private LatLng location;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_feedback;
    }

    /**
     * 每一项后面都追加逗号
     */
    private String joinItems(List<String> data) {
        // With nothing picked the prefix is empty, so the submitted content is just the typed
        // text.
        if (data.isEmpty()) {
            return "";
        }
        // Example: ["A", "B"] becomes "A,B,", and the typed text is appended directly after the
        // last comma.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.size(); i++) {
            sb.append(data.get(i));
            sb.append(",");
        }
        return sb.toString();
    }

    /**
     * Puts the location under the "latlng" key that initViews reads, then plays the opening
     * transition after the start.
     */
    public static void start(Activity activity, LatLng location) {
        Intent intent = new Intent(activity, ProductFeedbackActivity.class);
        intent.putExtra("latlng", location);
        activity.startActivity(intent);
        AppUtils.applyTransition(activity, false);
    }

    /**
     * Does nothing when the fragment has no host activity; otherwise any result goes back to the
     * fragment under request code 1007.
     */
    public static void startForResult(Fragment fragment, LatLng location) {

        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, ProductFeedbackActivity.class);
            intent.putExtra("latlng", location);
            fragment.startActivityForResult(intent, 1007);
            AppUtils.applyTransition(activity, false);

        }
    }

    private void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            location = intent.getParcelableExtra("latlng");

        }

        // Three vertical spans, so the labels flow into three columns in resource order.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(staggeredGridLayoutManager);
        String string = getString(R.string.product_feedback_item);
        String[] split = string.split(",");
        // Copied into an ArrayList because Arrays.asList returns a fixed-size list backed by the
        // split array.
        List<String> items = new ArrayList<>(Arrays.asList(split));
        adapter = new ProductFeedbackAdapter(items, this, mBtnCommitFeedback);
        mRecycleView.setAdapter(adapter);

        // Nothing is typed or picked yet, so the button starts disabled; this must follow the
        // adapter's creation because isSubmittable reads it.
        mBtnCommitFeedback.setEnabled(isSubmittable());

        mEtFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fills the length counter, e.g. 12 typed chars pass "12" and "300" into
                // format_text_limit; the limit appears only as a displayed value here.
                CharSequence formatCount = AppUtils.formatString(getContext2(), R.string.format_text_limit, String.valueOf(mEtFeedback.getText().length()), "300");
                mTvContentLength.setText(formatCount);
                // Re-checks after every edit, so clearing the text disables the button again
                // unless a category is still picked.
                mBtnCommitFeedback.setEnabled(isSubmittable());
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The presenter is created before initViews, so it exists before any click can reach
        // submit.
        super.initData(savedInstanceState);
        presenter = new ProductFeedbackPresenterImpl(this);
        initViews();
    }

    @Override
    public void showError(HttpResponse error) {
        // Shows the server's result info in a long toast; the presenter calls this only for
        // failures that were not cancelled.
        ToastUtils.show(getContext2(), error.getResultInfo(), Toast.LENGTH_LONG);

    }

    @Override
    public Context getContext2() {
        return this;
    }

    @Override
    public void showLoading(boolean isLoading) {
        if (isLoading) {
            showLoadingById(R.string.processing_hint);
        } else {
            hideLoading();
        }
    }

    @Override
    public void finish() {
        super.finish();
        AppUtils.applyTransition(this, true);
    }

    @Override
    protected Integer getStatusBarColor() {
        return ResourceUtils.getColor(this, R.color.white);
    }

    @OnClick(R.id.btn_commit_feedback)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_commit_feedback:
                // Content is the joined labels followed by the text, e.g. ["A"] with "slow" gives
                // "A,slow", and ["A"] alone gives "A,".
                StringBuilder content = new StringBuilder();
                List<String> selectedItems = adapter.getSelectedItems();
                content.append(joinItems(selectedItems));
                //追加文本
                content.append(getFeedbackText());
                LogUtil.debug(TAG, content.toString());
                // The location may be null when the screen was launched without the extra.
                presenter.submit(content.toString(), location);
                break;
            default:
                break;

        }
    }

    /**
     * Normalises a null or empty editable to "", so callers never receive null.
     */
    public String getFeedbackText() {
        Editable text = mEtFeedback.getText();
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return text.toString();
    }

    /**
     * True when there is any text or at least one picked category.
     */
    public boolean isSubmittable() {
        //有文本或者有选择项目
        return !TextUtils.isEmpty(getFeedbackText()) || !adapter.getSelectedItems().isEmpty();
    }
}
