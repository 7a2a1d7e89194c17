/*
 * Stand-in for BGA QRCode's QRCodeView: the scanner view without a camera of its own. It keeps
 * the camera and spotting states the screen sets (it has no torch to switch); the decoding half is
 * the host's (see ZXingView.onScanResult).
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public abstract class QRCodeView extends View {
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected Delegate mDelegate;
    protected boolean cameraOpen;
    protected boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
        cameraOpen = true;
    }

    public void stopCamera() {
        spotting = false;
        cameraOpen = false;
    }

    /**
     * Starts looking for a code in the camera picture; only an open camera can.
     */
    public void startSpotAndShowRect() {
        spotting = cameraOpen;
    }

    public void openFlashlight() {
    }

    public void closeFlashlight() {
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }
}
