/*
 * Checks under Robolectric that the taxi web view layout inflates and that its view binding maps
 * the root, the closeBtn view to closeButton and the progressBar view to progressIndicator.
 */
package app.ui.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.castellana200.castellana200.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaxiWebViewLayoutTest {

    @Test
    public void taxiWebViewLayoutBindsItsCloseButtonAndProgressIndicator() {
        Context context = ApplicationProvider.getApplicationContext();
        // The app theme is set first so the layout's theme attributes resolve when it is inflated.
        context.setTheme(R.style.AppTheme);
        View root = LayoutInflater.from(context).inflate(R.layout.fragment_taxi_webview, null);

        FragmentTaxiWebviewBinding binding = FragmentTaxiWebviewBinding.bind(root);

        assertSame(root, binding.getRoot());
        assertEquals(R.id.closeBtn, binding.closeButton.getId());
        assertEquals(R.id.progressBar, binding.progressIndicator.getId());
    }
}
