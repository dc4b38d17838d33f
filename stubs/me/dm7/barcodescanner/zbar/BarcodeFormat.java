// Stand-in for the ZBar scanner's BarcodeFormat: the stand-in reads every format, QR codes among them.
package me.dm7.barcodescanner.zbar;

import java.util.Collections;
import java.util.List;

public class BarcodeFormat {

    public final String name;

    private BarcodeFormat(String name) {
        this.name = name;
    }

    public static final BarcodeFormat QRCODE = new BarcodeFormat("QRCODE");

    /**
     * Only QRCODE here, unlike the real list of every ZBar format.
     */
    public static final List<BarcodeFormat> ALL_FORMATS = Collections.singletonList(QRCODE);
}
