/*
 * Inflates each generated view binding once under the app theme, so any layout that no longer
 * matches its binding class fails in this single test.
 */
package app.ui.binding;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;
import androidx.appcompat.view.ContextThemeWrapper;
import com.apps.roblox.shirts.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

    @Test
    public void everyBindingInflatesItsLayoutAndBindsAllItsViews() {
        // Wrapping the application in AppTheme lets views that resolve theme attributes during
        // inflation find them.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        // bind() throws "Missing required view" for a missing id, and a wrong view class fails its cast
        View[] roots = {
            ExitDialogBinding.inflate(inflater, null, false).getRoot(),
            ExitSheetBinding.inflate(inflater).getRoot(),
            ImageCardBinding.inflate(inflater).getRoot(),
            LanguageItemBinding.inflate(inflater, null, false).getRoot(),
            LoopingPagerBinding.inflate(inflater).getRoot(),
            PagerIndicatorBinding.inflate(inflater).getRoot(),
            RecyclerFrameBinding.inflate(inflater).getRoot(),
            SearchListBinding.inflate(inflater).getRoot(),
            SettingBinding.inflate(inflater).getRoot(),
            SkinItemBinding.inflate(inflater, null, false).getRoot(),
            TextGridBinding.inflate(inflater).getRoot(),
            WelcomeBinding.inflate(inflater).getRoot(),
            databinding.SplashBinding.inflate(inflater).getRoot(),
            databinding.ActivityCategoryViewDataBinding.inflate(inflater).getRoot(),
            binding.DownloadBinding.inflate(inflater).getRoot(),
        };
        // The real checks run inside each inflate call; this loop only confirms that every binding
        // returned a root view.
        for (View root : roots) {
            assertNotNull(root);
        }
    }
}
