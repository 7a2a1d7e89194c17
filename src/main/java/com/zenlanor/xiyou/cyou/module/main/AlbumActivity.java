/*
 * Hosts the album fragment declared in its layout as a screen opened for a result. Entry and exit
 * transitions are applied in pairs around startActivityForResult and finish, and a permission
 * result with request code 3 is passed on to the fragment.
 */
package com.zenlanor.xiyou.cyou.module.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.base.BaseActivity;
import com.zenlanor.xiyou.cyou.common.album.AlbumFragment;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;

public class AlbumActivity extends BaseActivity {

    private AlbumFragment albumFragment;

    /**
     * The caller gets the album's result back through onActivityResult under the given
     * requestCode.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        activity.startActivityForResult(intent, requestCode);
        // Runs after startActivityForResult, pairing with the applyTransition call in initData.
        AppUtils.applyTransition(activity, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_album;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        AppUtils.applyTransition(this, true);
        // The fragment comes from the inflated layout by id; it can be null, which the permission
        // callback checks.
        albumFragment = (AlbumFragment) getSupportFragmentManager().findFragmentById(R.id.albumFragment);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that it pairs with the applyTransition call made in start.
        AppUtils.applyTransition(this, true);
    }

    @Override
    protected Integer getStatusBarColor() {
        return ResourceUtils.getColor(this, R.color.white);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 3 is forwarded to the fragment; other codes get the superclass
        // handling alone.
        if (requestCode == 3) {
            if (albumFragment != null) {
                albumFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
