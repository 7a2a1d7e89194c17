/*
 * Stand-in for BGA QRCode's ZXingView. The camera and its decoder are a device the host plays:
 * onScanResult(String) is the host's entry point. It hands over the text of a code seen while the
 * view is spotting; the delegate gets it on the main thread and spotting stops, as after a real
 * decode.
 */
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The host's part: the camera saw a code with this text. Returns false, delivering nothing,
     * when the view is not spotting.
     */
    public boolean onScanResult(final String result) {
        if (!spotting) {
            return false;
        }
        spotting = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDelegate != null) {
                    mDelegate.onScanQRCodeSuccess(result);
                }
            }
        });
        return true;
    }
}
