package app.core.features.barcode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.services.SyncPrefs;
import com.selbero.azimov.ui.BaseFragment;
import com.selbero.azimov.util.Logger;

/**
 * Shows the signed-in attendee's code (SyncPrefs.getQrCode()) as a barcode. The navigation gives
 * the format (barcode_format, a zxing format name; QR_CODE without one) and the size in pixels
 * (width and height; 512 without them), as the profile's barcode tile builds it.
 */
public class BarcodeViewerFragment extends BaseFragment {

    private static final int DEFAULT_SIZE = 512;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView image = new ImageView(inflater.getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Bitmap barcode = createBarcode(SyncPrefs.getQrCode(), getNavigation());
        if (barcode != null) {
            image.setImageBitmap(barcode);
        }
        return image;
    }

    /**
     * @return the code drawn black on white, or null when there is no code or it cannot be drawn
     *         in the asked format
     */
    static Bitmap createBarcode(String contents, Nav nav) {
        if (TextUtils.isEmpty(contents)) {
            return null;
        }
        BarcodeFormat format = BarcodeFormat.QR_CODE;
        int width = DEFAULT_SIZE;
        int height = DEFAULT_SIZE;
        try {
            if (nav != null) {
                if (!TextUtils.isEmpty(nav.getBarcodeFormat())) {
                    format = BarcodeFormat.valueOf(nav.getBarcodeFormat());
                }
                width = nav.getInt("width", DEFAULT_SIZE);
                height = nav.getInt("height", DEFAULT_SIZE);
            }
            BitMatrix matrix = new MultiFormatWriter().encode(contents, format, width, height);
            int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(),
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, matrix.getWidth(), 0, 0, matrix.getWidth(),
                    matrix.getHeight());
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            Logger.error("BarcodeViewerFragment", "Cannot draw the code as " + format + ": "
                    + e.getMessage());
            return null;
        }
    }
}
