package com.caldaren.allvideosbrow;

import org.junit.After;
import org.junit.Before;

import java.io.File;
import java.io.IOException;

/**
 * A session of the app with stubs/site served at the config address.
 */
public abstract class SiteTest {
    protected AppSession session;
    protected SiteServer site;

    @Before
    public void serveSite() throws IOException {
        session = new AppSession();
        site = SiteServer.start(session.app, new File("stubs/site"));
    }

    @After
    public void stopSite() {
        site.stop();
    }
}
