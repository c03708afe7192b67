/*
 * Shows a two-column grid of skins fetched through the API client, a banner pager above it, and
 * cards that open Settings and Premium. onCreate builds the views, fills the static services on
 * RBSH_WelcomeActivity when they are null, then requests the unfiltered list; submitting a search
 * or clearing the box requests it again. The skins list is one instance shared by the adapter, the
 * response handler and openSkin, so each reload replaces its contents in place. onResume hands
 * that list to the adapter again along with the purchased ids from LikeStore.
 */
package com.apps.roblox.shirts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.SearchView;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.android.volley.VolleyError;
import com.apps.roblox.shirts.data.RBSHSkin;

import app.adapters.BannerPagerAdapter;
import app.adapters.SkinAdapter;
import app.api.AnalyticsTracker;
import app.api.ApiClient;
import app.exit.ExitDialog;
import app.prefs.PrefsStore;
import app.ui.binding.LoopingPagerBinding;
import app.ui.binding.SearchListBinding;

import base.BaseActivity;

import res.Colors;

import splash.SplashAdLoader;

import storage.LikeStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The main screen: the skins grid with its search, the banner slider, Settings and Premium. */
public class RBSH_MainActivity extends BaseActivity {

    /**
     * Sent as the limit argument of every search request.
     */
    private static final int SKIN_LIMIT = 100;

    private SearchListBinding binding;
    /**
     * The adapter receives this same instance, and loadSkins clears and refills it rather than
     * replacing it.
     */
    private final ArrayList<RBSHSkin> skins = new ArrayList<>();
    private SkinAdapter skinAdapter;
    /**
     * Created in initServices; onResume and each successful load read purchased skin ids from it.
     */
    private LikeStore likeStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        binding = SearchListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Inflated straight into binding.section, so the banner pager sits inside the main layout.
        LoopingPagerBinding slider = LoopingPagerBinding.inflate(getLayoutInflater(), binding.section, true);

        // initServices must run before the pager adapter and loadSkins, since both read the static
        // splashLoader, apiClient and appPreferences that it fills when they are null.
        setupWindow();
        initServices();
        slider.pager.setAdapter(new BannerPagerAdapter(this, RBSH_WelcomeActivity.splashLoader.getBanners()));

        binding.list.setLayoutManager(new GridLayoutManager(this, 2));
        // A tap on a grid cell calls openSkin with that adapter position.
        skinAdapter = new SkinAdapter(this, skins, this::openSkin);
        binding.list.setAdapter(skinAdapter);
        // An empty keyword asks for the unfiltered list when the screen first opens.
        loadSkins("");

        binding.search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Trimmed so that "  cape " and "cape" send the same keyword; returning true marks
                // the submit as handled.
                loadSkins(query.trim());
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // A cleared box lists all the skins again.
                if (newText.isEmpty()) {
                    loadSkins("");
                }
                // Returning false leaves SearchView's own handling of the change in place; typing
                // by itself never fetches.
                return false;
            }
        });
        binding.cardB.setOnClickListener(v -> startActivity(new Intent(this, RBSH_SettingActivity.class)));
        // Premium is offered only while subscriptions are on and the user has none.
        if (Boolean.TRUE.equals(RBSH_WelcomeActivity.appPreferences.getIsAppSubscription()) && !RBSH_WelcomeActivity.appPreferences.getIsPurchasing()) {
            binding.cardA.setOnClickListener(this::openPremium);
        } else {
            // A null subscription flag fails Boolean.TRUE.equals and lands here, hiding the card
            // just as false or an active purchase does.
            binding.cardA.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes purchase state on return from another screen without refetching; on first
        // start the list may still be empty, because the request from onCreate answers
        // asynchronously.
        skinAdapter.updateSkins(skins, likeStore.getPurchasedSkinIds());
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back never finishes the activity directly; the
        // dialog tagged "exit" is shown instead.
        ExitDialog.factory.newInstance("exit", this).show(getSupportFragmentManager(), "exit");
    }

    /**
     * Each static service is created only when absent, so an instance built by an earlier screen
     * is reused; likeStore is rebuilt for every activity instance.
     */
    private void initServices() {
        if (RBSH_WelcomeActivity.appPreferences == null) {
            RBSH_WelcomeActivity.appPreferences = new PrefsStore(this);
        }
        if (RBSH_WelcomeActivity.splashLoader == null) {
            RBSH_WelcomeActivity.splashLoader = new SplashAdLoader(this);
        }
        if (RBSH_WelcomeActivity.apiClient == null) {
            RBSH_WelcomeActivity.apiClient = new ApiClient();
        }
        likeStore = new LikeStore(this);
    }

    private static WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
        // The union of system bars and display cutout covers the status bar, navigation bar and
        // notches that edge-to-edge drawing would otherwise put content under.
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        // The insets are returned unconsumed, so child views still receive them.
        return insets;
    }

    private void setupWindow() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), RBSH_MainActivity::applyWindowInsets);
        // false requests light-coloured status bar icons over the colour set on the next line.
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
        getWindow().setStatusBarColor(getColor(Colors.statusBar));
    }

    /** Lists the skins whose name contains the keyword (all of them for an empty keyword). */
    private void loadSkins(String keyword) {
        // The auth value from preferences goes with each request; results arrive on the handler,
        // not as a return value.
        RBSH_WelcomeActivity.apiClient.searchSkins(this, RBSH_WelcomeActivity.appPreferences.getAuthAppDate(), keyword, SKIN_LIMIT, new ApiClient.ResponseHandler() {
            @Override
            public void onSuccess(String response) {
                // Cleared before parsing, so a response is never merged with earlier results.
                skins.clear();
                try {
                    // Expects a top-level object holding a "data" array; each element needs all
                    // nine keys, since getInt and getString throw on a missing one.
                    JSONArray data = new JSONObject(response).getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject skin = data.getJSONObject(i);
                        skins.add(new RBSHSkin(
                                skin.getInt("skin_id"),
                                skin.getString("skin_name"),
                                skin.getString("skin_thumbnail"),
                                skin.getString("skin_bundle"),
                                skin.getString("skin_downloads"),
                                skin.getString("skin_likes"),
                                skin.getString("skin_views"),
                                skin.getString("skin_type"),
                                skin.getString("skin_price")
                        ));
                    }
                } catch (JSONException e) {
                    // Parsing stops at the first bad element and keeps those already added: if the
                    // third entry lacks "skin_price", the list holds the first two.
                    Log.e("MainActivity", "skins: " + e.getMessage());
                }
                // Runs after a parse failure as well, so an unparsable response leaves an empty or
                // partial list in the grid.
                skinAdapter.updateSkins(skins, likeStore.getPurchasedSkinIds());
            }

            @Override
            public void onError(VolleyError error) {
                // A network error leaves the current list and grid unchanged.
                Log.e("MainActivity", "skins: " + error);
            }
        });
    }

    private void openSkin(int position) {
        AnalyticsTracker.INSTANCE.logEvent(this, "category_view_screen_open");
        Intent intent = new Intent(this, RBSH_CategoryViewDataActivity.class);
        // ArrayList is Serializable, so the whole current list travels as an extra alongside the
        // tapped index.
        intent.putExtra("skinArrayList", skins);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    private void openPremium(View v) {
        AnalyticsTracker.INSTANCE.logEvent(this, "premium_screen_open");
        startActivity(new Intent(this, RBSH_PremiumActivity.class));
    }
}
