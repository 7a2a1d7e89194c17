/*
 * Shows the details of a bike picked for unlocking: usable distance, a parking fee warning, a
 * price link and, in some API environments, the lock MAC. Unlock and close taps are reported to a
 * listener. The host sets the bike with setBikeInfo and fills in the text with showPriceInfo,
 * which also keeps the PriceInfo and the MAC; getters return these. The price link reads the
 * stored PriceInfo, so it relies on showPriceInfo having run first.
 */
package com.zenlanor.xiyou.cyou.module.trip;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.CyouApplication;
import com.zenlanor.xiyou.cyou.app.base.BaseFragment;
import com.zenlanor.xiyou.cyou.bean.model.BikeInfo;
import com.zenlanor.xiyou.cyou.bean.model.PriceInfo;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.util.AppConstants;
import com.zenlanor.xiyou.cyou.util.BikeUtils;

public class BatteryInfoFragment extends BaseFragment {
	@BindView(R.id.txtParkWarning) TextView txtParkWarning;
	@BindView(R.id.txtUsableDistance) TextView txtUsableDistance;
	@BindView(R.id.txtPriceInfo) TextView txtPriceInfo;
	@BindView(R.id.txtLockMac) TextView txtLockMac;
	@BindView(R.id.batteryInfoView) View batteryInfoView;

	private BatteryInfoListener listener;

	private BikeInfo bikeInfo;
	private PriceInfo priceInfo;
	private String lockMac;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_battery_info;
	}

	@Override
	protected void initViews(Bundle savedInstanceState, View rootView) {
		super.initViews(savedInstanceState, rootView);
		// The distance and price texts use the typeface that getDinTypeface supplies.
		Typeface typeface = CyouApplication.getInstance().getDinTypeface();
		txtUsableDistance.setTypeface(typeface);
		txtPriceInfo.setTypeface(typeface);
	}

	public void setBikeInfo(BikeInfo bikeInfo) {
		this.bikeInfo = bikeInfo;
	}

	/**
	 * The PriceInfo and the MAC are stored even without a context, but the views are updated only
	 * while getContext returns non-null, that is, while the fragment is attached.
	 */
	public void showPriceInfo(PriceInfo priceInfo, int usableDistance, String lockMac) {
		Context context = getContext();
		this.priceInfo = priceInfo;
		this.lockMac = lockMac;
		if (context != null) {
			txtUsableDistance.setText(AppUtils.formatString(context,
					R.string.format_usable_distance, usableDistance));
			int fee = priceInfo.getOutParkFee();
			AppConstants.ApiEnv apiEnv = BikeUtils.getApiEnv(context);
			// A positive out-of-park fee goes into the warning text; for example, 200 fills
			// format_park_warning with "200". A zero or negative fee falls back to the fixed
			// park_warning text.
			if (fee > 0) {
				txtParkWarning.setText(AppUtils.formatString(context, R.string.format_park_warning, String.valueOf(fee)));
			} else {
				txtParkWarning.setText(R.string.park_warning);
			}
			// the lock MAC is only shown outside the pre-release and release environments
			if (apiEnv != AppConstants.ApiEnv.PreRelease && apiEnv != AppConstants.ApiEnv.Release
					&& !TextUtils.isEmpty(lockMac)) {
				// The MAC is shown upper-cased. Otherwise the view is hidden, so a later call
				// does not keep showing an earlier MAC.
				txtLockMac.setVisibility(View.VISIBLE);
				txtLockMac.setText(lockMac.toUpperCase());
			} else {
				txtLockMac.setVisibility(View.GONE);
			}
		}
	}

	public void setListener(BatteryInfoListener listener) {
		this.listener = listener;
	}

	public BikeInfo getBikeInfo() {
		return bikeInfo;
	}

	public String getLockMac() {
		return lockMac;
	}

	public View getBatteryInfoView() {
		return batteryInfoView;
	}

	@OnClick({R.id.txtPriceInfo, R.id.btnUnlock, R.id.btnChangeBike, R.id.btnCloseBatteryInfo})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.txtPriceInfo:
				// priceInfo stays null until showPriceInfo has been called, so this case depends
				// on that call.
				BikeUtils.openPriceList(getActivity(), priceInfo.getLockNo());
				break;
			// Change bike and close both report onCloseClick, so the listener receives the same
			// callback for either.
			case R.id.btnChangeBike:
			case R.id.btnCloseBatteryInfo:
				if (listener != null) {
					listener.onCloseClick();
				}
				break;
			case R.id.btnUnlock:
				if (listener != null) {
					listener.onUnlockClick();
				}
				break;
		}
	}

	/**
	 * Callbacks for the unlock button and for the close and change-bike buttons.
	 */
	public interface BatteryInfoListener {
		void onUnlockClick();

		void onCloseClick();
	}
}
