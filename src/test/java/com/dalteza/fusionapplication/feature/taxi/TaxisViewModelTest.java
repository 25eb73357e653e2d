package com.dalteza.fusionapplication.feature.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.test.core.app.ApplicationProvider;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.ResourceProvider;
import com.dalteza.fusionapplication.data.HostApi;
import com.dalteza.fusionapplication.data.model.response.AppConfiguration;
import com.dalteza.fusionapplication.data.model.response.DateFormats;
import com.dalteza.fusionapplication.data.repository.TaxiRepository;
import com.dalteza.fusionapplication.feature.taxi.model.TaxiStandAdapterItem;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.network.Resource;
import app.ui.binding.RowTaxiStandBinding;
import start.AndroidHost;

@RunWith(RobolectricTestRunner.class)
public class TaxisViewModelTest {

    @Test
    public void taxiStandsFromTheServerReachTheRowsAndTheStreamClick() throws Exception {
        AndroidHost.installContentProviders();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] answer = ("{\"status\":\"success\",\"message\":\"\",\"data\":[{\"markerId\":\"m1\",\"name\":\"North Gate\","
                + "\"address\":\"1 Main St\",\"imageUrl\":\"\",\"streamUrl\":\"rtsp://cam/1\",\"color\":\"yellow\","
                + "\"status\":\"ok\",\"taxiCountDescription\":\"3 taxis\",\"peopleCountDescription\":\"5 people\",\"timestamp\":0}]}")
                .getBytes(StandardCharsets.UTF_8);
        server.createContext("/api/taxi/stands", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            AppConfiguration configuration = new AppConfiguration();
            configuration.endpoint = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            AppUtils.applyConfiguration(configuration);
            Context context = ApplicationProvider.getApplicationContext();
            TaxisViewModel viewModel = new TaxisViewModel(new TaxiRepository(new HostApi()),
                    new ResourceProvider(context), new DateFormats());

            viewModel.fetchTaxiStands(false);
            long end = System.currentTimeMillis() + 10_000;
            while (viewModel.getStandsLiveData().getValue() instanceof Resource.Loading && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            Resource<List<TaxiStandAdapterItem>> state = viewModel.getStandsLiveData().getValue();
            assertTrue(String.valueOf(state), state instanceof Resource.Success);
            List<TaxiStandAdapterItem> stands = state.getData();
            assertEquals(1, stands.size());
            assertEquals("m1", stands.get(0).getItemId());

            context.setTheme(R.style.AppTheme);
            RowTaxiStandBinding row = RowTaxiStandBinding.bind(LayoutInflater.from(context)
                    .inflate(R.layout.row_taxi_stand, new FrameLayout(context), false));
            stands.get(0).bind(row, 0);
            assertEquals("North Gate", row.buildingLabel.getText().toString());
            assertEquals("1 Main St", row.locationLabel.getText().toString());
            assertEquals(context.getString(R.string.taxi_busy_text), row.statusLabel.getText().toString());
            assertEquals("3 taxis", row.taxiLabel.getText().toString());
            assertEquals("5 people", row.peopleLabel.getText().toString());
            row.getRoot().performClick();
            assertEquals("rtsp://cam/1", viewModel.getStreamUrlLiveData().getValue());
        } finally {
            server.stop(0);
        }
    }
}
