/*
 * Gives the picker screens a fixed start-up order and shared helpers. Because of this order, a
 * subclass can rely on its layout being set before initView finds views. It can also rely on
 * initView having run before initData and initListeners. The status bar tint is kept in a field
 * that subclasses can reach, and compressMedia turns selected files into paths for the compressor.
 */
package com.example.media.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.example.media.ThemeColorRes;
import com.example.media.bean.MediaSelectorFile;

import java.util.ArrayList;
import java.util.List;

import image.compress.ImageCompressor;
import image.compress.callback.CompressCallback;
import system.bar.tint.StatusBarTint;

/**
 * 选择器页面的基类：依次 onPreCreate、setContentView(getLayoutId())、initStatusBar、initView、
 * initData、initListeners。
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected StatusBarTint statusBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate and before any view exists, so a subclass can set up what
        // must be in place before the activity is created.
        onPreCreate();
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initStatusBar();
        initView();
        initData();
        initListeners();
    }

    protected void onPreCreate() {
    }

    protected abstract int getLayoutId();

    /** Colour resource of the status bar. */
    protected int getThemeColor() {
        // Returns a colour resource id, not a colour. initStatusBar resolves it with
        // ContextCompat.getColor, so an override must return an R.color id.
        return ThemeColorRes.preview_status_bar;
    }

    protected void initStatusBar() {
        statusBar = new StatusBarTint(this);
        statusBar.setTintEnabled(true);
        statusBar.setTintColor(ContextCompat.getColor(this, getThemeColor()));
    }

    protected abstract void initView();

    protected abstract void initData();

    protected void initListeners() {
    }

    /** Compresses the chosen pictures; [callback] gets the compressed files on the main thread. */
    protected void compressMedia(List<MediaSelectorFile> files, CompressCallback callback) {
        // Paths keep the order of files, so the compressor receives them in selection order; a
        // file's null path is passed on as null.
        List<String> paths = new ArrayList<>();
        for (MediaSelectorFile file : files) {
            paths.add(file.filePath);
        }
        ImageCompressor.compress(this, paths, callback);
    }
}
