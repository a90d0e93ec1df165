// Stand-in for the SDK host that loads this plug-in: hands each answer to the reply given to exec.
package com.elmefen.sdk.core;

import java.util.function.ObjIntConsumer;

public class service_callback {
    @SuppressWarnings("unchecked")
    public static void callback(Object reply, String result, int ret) {
        ((ObjIntConsumer<String>) reply).accept(result, ret);
    }
}
