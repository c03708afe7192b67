package com.apps.roblox.shirts.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import java.util.List;
import org.junit.Test;
import support.AppRunner;
import support.AppTest;

public class StartFlowTest extends AppTest {

    @Test
    public void aFirstRunEndsOnTheLanguageScreen() {
        List<Activity> screens = AppRunner.follow(RBSH_WelcomeActivity.class, screen -> {});
        assertEquals(List.of(RBSH_WelcomeActivity.class, RBSH_SplashActivity.class, RBSH_LanguageActivity.class),
                screens.stream().map(Object::getClass).toList());
    }

    @Test
    public void aReturningRunEndsOnTheMainScreenWithTheServersSkins() {
        Activity main = MainScreenTest.openMain();
        RecyclerView list = main.findViewById(resources.ViewIds.searchList);
        assertEquals(12, list.getAdapter().getItemCount());
    }
}
