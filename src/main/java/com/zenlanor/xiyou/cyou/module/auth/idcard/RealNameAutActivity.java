/*
 * Screen where a user enters the name and the 18-character number from an identity card and
 * submits them for real-name authentication. On start it creates an IdCardAuthPresenter and loads
 * the user. The result is cached, broadcast and rendered by refreshViews, which derives the
 * deposit and authentication flags. It then paints a three-step progress bar and either a locked,
 * filled form or an empty, editable one. Text watchers keep the submit button's enabled state in
 * line with isInputValid, and a successful submission hides the keyboard and closes the screen.
 */
package com.zenlanor.xiyou.cyou.module.auth.idcard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.app.base.BaseActivity;
import com.zenlanor.xiyou.cyou.bean.event.UserInfoUpdatedEvent;
import com.zenlanor.xiyou.cyou.bean.model.UserInfo;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;
import com.zenlanor.xiyou.cyou.common.util.ToastUtils;
import com.zenlanor.xiyou.cyou.module.auth.passport.PassportActiviy;
import com.zenlanor.xiyou.cyou.view.CyouToolbar;
import com.zenlanor.xiyou.cyou.view.TouchableDraweeView;

import org.greenrobot.eventbus.EventBus;

public class RealNameAutActivity extends BaseActivity implements
	TextWatcher, IdCardAuthContract.View2 {
	
	@BindView(R.id.relname_title_tb)
	CyouToolbar mTitleTb;
	
	@BindView(R.id.tv_certification)
	TextView mTvCertification;
	
	@BindView(R.id.name_tv)
	TextView mName;
	
	@BindView(R.id.et_id_card_name)
	EditText mEtIdCardName;
	
	@BindView(R.id.et_ic_card_no)
	EditText mEtIcCardNo;
	
	@BindView(R.id.tv_enter_passport)
	TextView mTvEnterPassport;
	
	@BindView(R.id.td_photo)
	TouchableDraweeView mPhoto;
	
	@BindView(R.id.step_one_iv)
	ImageView mStepOneIv;
	
	@BindView(R.id.step_one_line)
	View mOneLine;
	
	@BindView(R.id.step_one_tv)
	TextView mStepOneTv;
	
	@BindView(R.id.step_two_iv)
	ImageView mStepTwoIv;
	
	@BindView(R.id.step_two_line)
	View mTwoLine;
	
	@BindView(R.id.step_two_tv)
	TextView mStepTwoTv;
	
	@BindView(R.id.step_three_iv)
	ImageView mStepThreeIv;
	
	@BindView(R.id.step_three_tv)
	TextView mStepThreeTv;
	
	/**
	 * Created in initData; every network request from this screen goes through it.
	 */
	private IdCardAuthContract.Presenter presenter;
	/**
	 * Last user passed to showUserInfo; it stays null until a load succeeds, and while it is null
	 * refreshViews does nothing.
	 */
	private UserInfo userInfo;
	/**
	 * True when the user has a free deposit, a positive credit score or a positive paid deposit;
	 * set in refreshViews and read by updateSteps.
	 */
	private boolean hasDeposit;
	/**
	 * Copy of userInfo.isAuthed(), set in refreshViews before updateSteps reads it.
	 */
	private boolean authed;
	
	public static void start(Activity activity) {
		Intent intent = new Intent(activity, RealNameAutActivity.class);
		activity.startActivity(intent);
		// Paired with the call in finish(), which passes true instead of false.
		AppUtils.applyTransition(activity, false);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_real_name_auth;
	}
	
	@Override
	protected Integer getStatusBarColor() {
		return ResourceUtils.getColor(this, R.color.white);
	}
	
	@Override
	protected void initData(Bundle intent) {
		super.initData(intent);
		// The presenter must exist before loadUserInfo runs below; the hint string is parsed as
		// HTML so its markup is rendered.
		presenter = new IdCardAuthPresenter(this);
		final Spanned spanned = Html.fromHtml(ResourceUtils.getString(this, R.string.no_id_card_hint));
		mTvEnterPassport.setText(spanned);
		presenter.loadUserInfo();
		addTextWatchers();
	}
	
	private void addTextWatchers() {
		mEtIdCardName.addTextChangedListener(this);
		mEtIcCardNo.addTextChangedListener(this);
	}
	
	public boolean isInputValid() {
		final Editable nameEditable = mEtIdCardName.getText();
		final CharSequence noCharSequence = mEtIcCardNo.getText();
		// Both fields must be non-empty and the number exactly 18 characters long; a 17-character
		// number gives false even when a name is present.
		return !TextUtils.isEmpty(nameEditable) && !TextUtils.isEmpty(noCharSequence) && noCharSequence.length() == 18;
	}
	
	@OnClick({R.id.tv_certification, R.id.tv_enter_passport})
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.tv_certification:
			final Editable nameEditable = mEtIdCardName.getText();
			final CharSequence noCharSequence = mEtIcCardNo.getText();
			// Sends the raw field text; validity is enforced only through the button's enabled
			// state, which afterTextChanged sets.
			presenter.submitAuth(nameEditable.toString(), noCharSequence.toString());
			break;
		
		case R.id.tv_enter_passport:
			// Leaves this form for PassportActiviy.
			PassportActiviy.start(this);
			break;
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		AppUtils.applyTransition(this, true);
	}
	
	@Override
	public void showUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
		// The user is cached and broadcast as a UserInfoUpdatedEvent before the views are
		// repainted.
		AppDataCache.setUser(this, userInfo);
		EventBus.getDefault().post(new UserInfoUpdatedEvent(userInfo));
		refreshViews();
	}
	
	/**
	 * Paints the three steps from the hasDeposit and authed fields. With a deposit, step one is
	 * complete and step two is either complete or highlighted; without one, step one stays grey.
	 * Step three turns red with its own icon only when both flags are true. The title shows the
	 * authenticated text whenever authed is true.
	 */
	private void updateSteps(boolean freeDeposit, boolean paidDeposit) {
		if (hasDeposit) {
			// The label reads as a free deposit only when a free deposit applies and nothing was
			// paid; for example, free true and paid true give the pay-deposit text.
			mStepOneTv.setText(freeDeposit && !paidDeposit ? R.string.free_deposit_with_space : R.string.pay_deposit);
			if (authed) {
				mStepOneIv.setImageResource(R.drawable.icon_step_complete);
				mOneLine.setBackgroundColor(ResourceUtils.getColor(this, R.color.red));
				
				mStepOneTv.setTextColor(ResourceUtils.getColor(this, R.color.red));
				mStepTwoIv.setImageResource(R.drawable.icon_step_complete);
				mTwoLine.setBackgroundColor(ResourceUtils.getColor(this, R.color.red));
				mStepTwoTv.setTextColor(ResourceUtils.getColor(this, R.color.red));
				
				mStepThreeIv.setImageResource(R.drawable.icon_step_use_bike);
				mStepThreeTv.setTextColor(ResourceUtils.getColor(this, R.color.red));
				mTitleTb.setTitleText(getResources().getString(R.string.authenticated));
			} else {
				mStepOneIv.setImageResource(R.drawable.icon_step_complete);
				mOneLine.setBackgroundColor(ResourceUtils.getColor(this, R.color.red));
				mStepOneTv.setTextColor(ResourceUtils.getColor(this, R.color.red));
				mStepTwoIv.setImageResource(R.drawable.icon_step_two_highlight);
				mTwoLine.setBackgroundColor(ResourceUtils.getColor(this, R.color.grey_all_d));
				mStepTwoTv.setTextColor(ResourceUtils.getColor(this, R.color.red));
				
				mStepThreeIv.setImageResource(R.drawable.icon_step_three);
				mStepThreeTv.setTextColor(ResourceUtils.getColor(this, R.color.grey_a3));
				mTitleTb.setTitleText(getResources().getString(R.string.real_name_auth));
			}
		} else {
			if (!authed) {
				mStepOneIv.setImageResource(R.drawable.icon_step_one);
				mOneLine.setBackgroundColor(ResourceUtils.getColor(this, R.color.grey_all_d));
				mStepOneTv.setTextColor(ResourceUtils.getColor(this, R.color.grey_a3));
				mStepTwoIv.setImageResource(R.drawable.icon_step_two_highlight);
				mTwoLine.setBackgroundColor(ResourceUtils.getColor(this, R.color.grey_all_d));
				mStepTwoTv.setTextColor(ResourceUtils.getColor(this, R.color.red));
				
				mStepThreeIv.setImageResource(R.drawable.icon_step_three);
				mStepThreeTv.setTextColor(ResourceUtils.getColor(this, R.color.grey_a3));
				mTitleTb.setTitleText(getResources().getString(R.string.real_name_auth));
			} else {
				mStepOneIv.setImageResource(R.drawable.icon_step_one);
				mOneLine.setBackgroundColor(ResourceUtils.getColor(this, R.color.grey_all_d));
				mStepOneTv.setTextColor(ResourceUtils.getColor(this, R.color.grey_a3));
				mStepTwoIv.setImageResource(R.drawable.icon_step_complete);
				mTwoLine.setBackgroundColor(ResourceUtils.getColor(this, R.color.grey_all_d));
				mStepTwoTv.setTextColor(ResourceUtils.getColor(this, R.color.red));
				
				mStepThreeIv.setImageResource(R.drawable.icon_step_three);
				mStepThreeTv.setTextColor(ResourceUtils.getColor(this, R.color.grey_a3));
				mTitleTb.setTitleText(getResources().getString(R.string.authenticated));
			}
		}
	}
	
	@SuppressLint("SetTextI18n")
	private void refreshViews() {
		if (null == userInfo) {
			return;
		}
		// Deposit settings come from the app cache, not from userInfo.
		final boolean hasFreeDeposit = AppDataCache.getDeposit().isFreeDeposit();
		final boolean paid = AppUtils.parseDouble(userInfo.getDeposit()) > 0.0d;
		double creditWorthNum = AppUtils.parseDouble(userInfo.getCreditScore());
		// Example: with no free deposit, a deposit parsing to 0 and a credit score parsing to 60,
		// creditWorthNum is 60, so hasDeposit is true.
		hasDeposit = hasFreeDeposit || creditWorthNum > 0.0d || paid;
		authed = userInfo.isAuthed();
		// Both fields above must be set first, since updateSteps reads them rather than taking
		// them as arguments.
		updateSteps(hasFreeDeposit, paid);
		if (authed) {
			final String noStr = userInfo.getIdCardNo();
			final String[] idcards = userInfo.getAuthPhotos();
			// When a photo exists, the first URL is shown and the number is set in full, unmasked.
			if (idcards != null && idcards.length > 0) {
				mPhoto.setVisibility(View.VISIBLE);
				final String idcardPhotoUrl = idcards[0];
				if (idcardPhotoUrl != null) {
					mPhoto.setImageURI(idcardPhotoUrl);
				}
				mEtIcCardNo.setText(noStr);
			} else {
				mPhoto.setVisibility(View.GONE);
				// Numbers of 16 or fewer characters are shown as they are, without masking.
				if (TextUtils.isEmpty(noStr) || noStr.length() <= 16) {
					mEtIcCardNo.setText(noStr);
				} else {
					// Only the first six and the last four digits stay visible
					String str1 = noStr.substring(0, 6);
					String str2 = noStr.substring(noStr.length() - 4, noStr.length());
					// For example, the 18-character ABCDEF12345678WXYZ becomes ABCDEF********WXYZ,
					// which is still 18 characters.
					final StringBuilder noBuilder = new StringBuilder();
					noBuilder.append(str1);
					noBuilder.append("********");
					noBuilder.append(str2);
					mEtIcCardNo.setText(noBuilder.toString());
					toggleKeyboard(false);
				}
			}
			String idCardName = userInfo.getIdCardName();
			// A null or empty name becomes an empty string.
			idCardName = TextUtils.isEmpty(idCardName) ? "" : userInfo.getIdCardName();
			mEtIdCardName.setText(idCardName);
			
			// An authenticated user can no longer edit or resubmit, and both action views are
			// hidden.
			mEtIdCardName.setEnabled(false);
			mEtIcCardNo.setEnabled(false);
			mTvCertification.setVisibility(View.GONE);
			mTvEnterPassport.setVisibility(View.GONE);
		} else {
			// Clearing the fields fires afterTextChanged, which disables the submit button because
			// the inputs are now empty.
			mEtIdCardName.setText("");
			mEtIdCardName.setEnabled(true);
			mEtIcCardNo.setEnabled(true);
			mEtIcCardNo.setText("");
			mName.setText(R.string.id_card);
			mPhoto.setVisibility(View.GONE);
			mTvCertification.setVisibility(View.VISIBLE);
			mTvEnterPassport.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void showError(HttpResponse error) {
		// Shows the server's message only when there is one; a null error or an empty message
		// shows nothing.
		if (null != error) {
			final String msg = error.getResultInfo();
			if (!TextUtils.isEmpty(msg)) {
				ToastUtils.show(this, msg, Toast.LENGTH_SHORT);
			}
		}
	}
	
	@Override
	public void showLoading(final boolean isShown, boolean onUi) {
		// With onUi, the keyboard toggle is posted on the name field to run 200 ms later;
		// otherwise it happens at once.
		if (onUi) {
			mEtIdCardName.postDelayed(new Runnable() {
				@Override
				public void run() {
					toggleKeyboard(isShown);
				}
			}, 200);
		} else {
			toggleKeyboard(isShown);
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every edit of either field, so the submit button is enabled only while
		// isInputValid holds.
		mTvCertification.setEnabled(isInputValid());
	}
	
	@Override
	public Context getContext2() {
		return this;
	}
	
	@Override
	public void setSubmitting(boolean submitting) {
		// Maps the presenter's submitting flag onto the base activity's loading indicator, using
		// the processing hint text.
		if (submitting) {
			showLoadingById(R.string.processing_hint);
		} else {
			hideLoading();
		}
	}
	
	@Override
	public void onAuthFinished(boolean success) {
		// A false result leaves the screen open; success hides the keyboard before finishing.
		if (success) {
			toggleKeyboard(false);
			finish();
		}
	}
}
