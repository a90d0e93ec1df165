// Stand-in for the SDK host that loads this plug-in: its debug log.
package com.elmefen.sdk.debug;

public class debug {
    public static void out(String line) {
        System.out.println(line);
    }
}
