// Stand-in for the ZBar barcode scanner view (me.dm7.barcodescanner.zbar; its native decoder is built for
// Android only and it needs a camera): a plain placeholder view. A test or a run hands a scanned text to the
// started scanner with scan(); like the real view, it delivers one result per startCamera().
package me.dm7.barcodescanner.zbar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

public class ZBarScannerView extends FrameLayout {

    public interface ResultHandler {
        void handleResult(Result result);
    }

    private static ZBarScannerView started;

    private ResultHandler resultHandler;
    private List<BarcodeFormat> formats;
    private boolean autoFocus;

    public ZBarScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF303030);
        TextView label = new TextView(context);
        label.setText("Scanner");
        label.setTextColor(0xFFFFFFFF);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setFormats(List<BarcodeFormat> formats) {
        // Never read, unlike the real view, where formats limit decoding.
        this.formats = formats;
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    public void startCamera() {
        synchronized (ZBarScannerView.class) {
            // Opens no camera, unlike the real view; only marks this view for scan().
            started = this;
        }
    }

    public void stopCamera() {
        synchronized (ZBarScannerView.class) {
            if (started == this) {
                started = null;
            }
        }
    }

    /**
     * Hands the text to the started scanner's result handler on the main thread; false when no scanner
     * is started. The scanner then waits for the next startCamera().
     */
    public static boolean scan(String contents) {
        final ZBarScannerView view;
        synchronized (ZBarScannerView.class) {
            view = started;
            started = null;
        }
        if (view == null || view.resultHandler == null) {
            return false;
        }
        final Result result = new Result(contents);
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                view.resultHandler.handleResult(result);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            new Handler(Looper.getMainLooper()).post(deliver);
        }
        return true;
    }
}
