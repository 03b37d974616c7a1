package com.BELDEREX.RuSmeta;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void firstStartShowsTutorialAfterSplash() {
        launch();
        System.out.println("Screen: " + screen());
        assertTrue(screen().contains("Тип сметы"));
    }
}
