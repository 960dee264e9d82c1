/*
 * Asks the system media scanner to index one file: construct the object, call connect, then the
 * connect callback starts the scan and the completion callback disconnects.
 */
package com.example.media.weight;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    private MediaScannerConnection connection;
    private File file;


    public MediaScanner(Context context, File file){
        this.file = file;
        if (connection == null){
            connection = new MediaScannerConnection(context,this);
        }

    }


    public void connect(){
        if (connection != null && !connection.isConnected()){
            connection.connect();
        }
    }


    @Override
    public void onMediaScannerConnected() {
        // Runs only once the connection is up, passing the file's absolute path with the type
        // string "image".
        connection.scanFile(file.getAbsolutePath(),"image");
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        connection.disconnect();
    }
}
