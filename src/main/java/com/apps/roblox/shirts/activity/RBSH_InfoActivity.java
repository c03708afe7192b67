/*
 * Shows an image card with the info title; tapping the image closes the screen like a back press.
 * Window setup pads the root view by the system bar and cutout insets, turns off light status bar
 * icons and applies the app's status bar colour.
 */
package com.apps.roblox.shirts.activity;

import android.os.Bundle;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowCompat;

import app.ui.binding.ImageCardBinding;

import res.Colors;
import res.ResourceKeys;
import res.ViewIds;

import base.BaseActivity;

public class RBSH_InfoActivity extends BaseActivity {

    ImageCardBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        binding = ImageCardBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupWindow();
        setupViews();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * The title text comes from the INFO_TITLE resource. The image acts as the close control by
     * routing to onBackPressed.
     */
    private void setupViews() {
        binding.title.setText(getResources().getString(ResourceKeys.INFO_TITLE));
        binding.image.setOnClickListener(this::onBackClick);
    }

    /**
     * Pads the root view by the system bars and display cutout so edge-to-edge content stays
     * visible, and passes the insets on unchanged.
     */
    private static WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        return windowInsets;
    }

    private void setupWindow() {
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.ROOT_VIEW), RBSH_InfoActivity::applyWindowInsets);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
        getWindow().setStatusBarColor(getColor(Colors.STATUS_BAR));
    }

}
