package com.selvidor.hcpolymerizationsdk;

import com.selvidor.hcpolymerizationsdk.haochensdk.SDKHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.ChannelService;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AudiTest extends HcTestSupport {

    /** Before init: 0 for a released version, 1 under review, -1 when the server refuses. */
    @Test
    public void getAudiAnswersByTheAuditPong() throws Exception {
        List<Integer> answers = new CopyOnWriteArrayList<>();
        SDKHelper.getAudi("hc10001", "com.qualevel.game", "7.0.1", answers::add);
        await(() -> answers.size() == 1);
        ChannelService.setReviewing("7.0.1", true);
        try {
            SDKHelper.getAudi("hc10001", "com.qualevel.game", "7.0.1", answers::add);
            await(() -> answers.size() == 2);
        } finally {
            ChannelService.setReviewing("7.0.1", false);
        }
        SDKHelper.getAudi("no-such-client", "com.qualevel.game", "7.0.1", answers::add);
        await(() -> answers.size() == 3);
        assertEquals(Arrays.asList(0, 1, -1), answers);
    }
}
