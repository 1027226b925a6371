package com.elnerel.poetry;

import android.widget.TextView;

import com.elnerel.poetry.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() {
        TestSupport.start();
    }

    @Test
    public void startsWithFeaturedTab() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = controller.get();
        TextView title = (TextView) activity.findViewById(R.id.toolbar_title);
        assertEquals("首页", title.getText().toString());
        controller.pause().stop().destroy();
    }
}
