package com.vallarex.distribution;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.vallarex.framework.model.order.POrderCountBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build's pipeline: aapt's R and resource table reach the app, fastjson parses the app's beans. */
@RunWith(RobolectricTestRunner.class)
public class BuildPipelineTest {

    @Test
    public void resourcesAndBeansReachTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        // Reading app_name through the Application checks that the generated R ids resolve against
        // the packaged resource table.
        assertEquals("Vallarex Distribution", app.getString(R.string.app_name));
        // fastjson must map the JSON keys onto the bean; its getters return Integer, so the checks
        // compare boxed values.
        POrderCountBean counts = JSON.parseObject("{\"newCount\":3,\"bookCount\":1}", POrderCountBean.class);
        assertEquals(Integer.valueOf(3), counts.getNewCount());
        assertEquals(Integer.valueOf(1), counts.getBookCount());
    }
}
