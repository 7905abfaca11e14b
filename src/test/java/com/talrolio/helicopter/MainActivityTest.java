package com.talrolio.helicopter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void returningPlayerSeesNameAndBest() {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("name", "Ann").putInt("best", 120).commit();
        MainActivity menu = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Welcome Ann", ((TextView) menu.findViewById(R.id.welcomeTV)).getText().toString());
        assertEquals("My Best - 120", ((TextView) menu.findViewById(R.id.mybestTV)).getText().toString());
    }
}
