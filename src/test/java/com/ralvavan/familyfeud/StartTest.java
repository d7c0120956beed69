package com.ralvavan.familyfeud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvavan.familyfeud.fragments.VideoListingFragment;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void startOpensTheFirstChannel() throws Exception {
        Start start = launch();
        waitFor(() -> start.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof VideoListingFragment);
        assertEquals("Fast Money", start.selectedGroupChild.getName());
        assertTrue(requests().toString(), requests().size() > 3);
    }
}
