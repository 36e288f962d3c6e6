/*
 * Receives photos pushed to the watch over the Wearable Data API and stores them. onDataChanged
 * filters changed data items on the "/cuto" path and passes each item's "photo" asset to
 * insertAssetData. That method opens a short-lived GoogleApiClient, blocks until it gets the
 * asset's stream, hands the stream to PhotoManager, and on success makes the first photo current.
 * It then sends the UPDATE broadcast that the watch face listens for so that it redraws.
 */
package com.brilelia.cuto.android.wearable.services;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItemAsset;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.brilelia.cuto.android.wearable.dao.PhotoManager;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * 通过DataAPI传输数据
 */
public class DataListener extends WearableListenerService {

    private static final String TAG = "DataListener";
    /**
     * Fetched lazily on the first matching event and then reused for the life of the service.
     */
    private PhotoManager mPhotoManager;

    @Override
    public void onPeerConnected(Node peer) {
        super.onPeerConnected(peer);
        Log.i(TAG, "onPeerConnected");
    }

    @Override
    public void onPeerDisconnected(Node peer) {
        super.onPeerDisconnected(peer);
        Log.i(TAG, "onPeerDisconnected");
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        Log.i(TAG, "onDataChanged");
        for (DataEvent event : dataEvents) {
            // Only changed items on exactly "/cuto" are handled; deletions and other paths are
            // ignored.
            if (event.getType() == DataEvent.TYPE_CHANGED
                    && event.getDataItem().getUri().getPath().equals("/cuto")) {
                if (mPhotoManager == null) {
                    mPhotoManager = PhotoManager.getInstance(getApplicationContext());
                }
                // If the item has no "photo" asset, null is passed and insertAssetData throws
                // IllegalArgumentException.
                this.insertAssetData(event.getDataItem().getAssets().get("photo"));
            }
        }
    }

    private void insertAssetData(DataItemAsset asset) {
        if (asset == null) {
            throw new IllegalArgumentException("Asset must not be null.");
        }
        // A fresh client per asset; blockingConnect and await block the calling thread for up to
        // ten seconds each.
        GoogleApiClient client = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
        ConnectionResult connectionResult =
                client.blockingConnect(10, TimeUnit.SECONDS);
        if (!connectionResult.isSuccess()) {
            Log.e(TAG, "Failed to connect to GoogleApiClient: "
                    + connectionResult.getErrorCode());
            return;
        }
        DataApi.GetFdForAssetResult r = Wearable.DataApi.getFdForAsset(client, asset).await();
        InputStream inputStream = r.getInputStream();
        client.disconnect();
        if (inputStream == null) {
            Log.e(TAG, "Failed to get asset.");
            return;
        }
        boolean isSucceed = mPhotoManager.add(inputStream);
        Log.i(TAG, "isSucceed=" + isSucceed);
        if (isSucceed) {
            // Selecting index 0 right after a successful add makes that slot the one the watch
            // face draws.
            mPhotoManager.setCurrent(0);
            Intent intent = new Intent("com.brilelia.cuto.android.wearable.UPDATE");
            sendBroadcast(intent);
        }
    }
}
