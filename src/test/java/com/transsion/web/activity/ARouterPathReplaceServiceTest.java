package com.transsion.web.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Part H, job 3: the router's path replacement. */
@RunWith(RobolectricTestRunner.class)
public class ARouterPathReplaceServiceTest {
    private final ARouterPathReplaceService service = new ARouterPathReplaceService();

    @Test
    public void oneroomUriTakesItsTypeAsPath() {
        Uri uri = service.forUri(Uri.parse("oneroom://com.mivivio/main?type=/x/y&id=7"));
        assertEquals("/x/y", uri.getPath());
        assertEquals("7", uri.getQueryParameter("id"));
    }

    @Test
    public void otherUrisAndEmptyTypeStayAsTheyAre() {
        Uri web = Uri.parse("https://example.org/main?type=/x/y");
        assertSame(web, service.forUri(web));
        Uri empty = Uri.parse("oneroom://com.mivivio/main?type=");
        assertSame(empty, service.forUri(empty));
        Uri none = Uri.parse("oneroom://com.mivivio/main");
        assertSame(none, service.forUri(none));
        assertEquals("/a/b", service.forString("/a/b"));
    }
}
