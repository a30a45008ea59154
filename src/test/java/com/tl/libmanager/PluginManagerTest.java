package com.tl.libmanager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {
    @Test
    public void aModuleWhoseClassIsAbsentIsUnmountedAndNull() {
        PluginManager manager = PluginManager.get();
        // com.js.libmessage.LibEntrance is named by PluginManager but is no part of this program.
        assertFalse(manager.mountable(PluginManager.Module.MESSAGE));
        assertNull(manager.getMessageEntrance());
    }
}
