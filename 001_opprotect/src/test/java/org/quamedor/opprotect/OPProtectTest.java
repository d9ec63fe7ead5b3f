/*
 * Runs the OPProtect plugin on the stub Server with scripted console lines and checks the captured
 * output and the saved config.yml. The tests expect three things. Ops are held at join until they
 * give the password, in any letter case. Non-ops are left alone. Only ops or the console may
 * change the password.
 */
package org.quamedor.opprotect;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OPProtectTest {
    /**
     * JUnit makes a new empty folder for each test method, so each test starts without a
     * config.yml.
     */
    @TempDir
    File plugins;

    //Runs console lines as the server does; returns the output without colour codes
    private String run(String lines) throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Everything the stub server and plugin print goes through System.out, so it is caught in
        // an autoflushing buffer while the script runs.
        System.setOut(new PrintStream(out, true));
        try {
            new Server(getClass().getClassLoader(), plugins).console(new BufferedReader(new StringReader(lines)));
        } finally {
            System.setOut(console);
        }
        // Only the §a code that ChatColor.GREEN yields is removed, so expected strings are written
        // without it.
        return out.toString().replace("\u00A7a", "");
    }

    @Test
    void enableWritesTheDefaultPassword() throws Exception {
        // An empty script enables the plugin and disables it at once, so the two lines sit side by
        // side.
        assertTrue(run("").contains("[OPProtect] v1.0 Enabled!\n[OPProtect] v1.0 Disabled!"));
        assertEquals("OPProtect:\n  Password: defaultpassword1234\n", Files.readString(plugins.toPath().resolve("OPProtect/config.yml")));
    }

    @Test
    void joinLocksAndHoldsOpsOnly() throws Exception {
        String out = run("join alice 127.0.0.2 op\nchat alice hi\ncmd alice /help\nmove alice 1 2 3\nplace alice\nbreak alice\nquit alice\n"
                + "join bob 127.0.0.3\nchat bob hi\ncmd bob /help\nmove bob 1 2 3\nplace bob\nbreak bob\nquit bob");
        // n matches split the output into n+1 pieces, hence the minus one; this holds because the
        // output ends with the Disabled line, not with a match that split would drop.
        assertEquals(6, out.split(": .OPProtect. '/opprotect <password>'").length - 1);
        assertEquals(4, out.split("alice's \\w+ cancelled").length - 1);
        // alice's move is held at the origin, while bob's chat, command and move pass unchanged.
        assertTrue(out.contains("alice stands at 0.0 0.0 0.0\n") && out.contains("[OPProtect]alice:127.0.0.2\n"
                + "<bob> hi\nbob issued server command: /help\nbob stands at 1.0 2.0 3.0\n[OPProtect] v1.0 Disabled!"));
    }

    @Test
    void passwordUnlocksInAnyCaseAndOpsChangeIt() throws Exception {
        String out = run("join alice 127.0.0.2 op\ncmd alice /opprotect wrong\ncmd alice /opprotect DefaultPassword1234\n"
                + "move alice 4 5 6\ncmd alice /opprotect change first\njoin bob 127.0.0.3\ncmd bob /opprotect change bobs\nconsole opprotect change s3cret");
        assertTrue(out.contains("alice's PlayerCommandPreprocessEvent cancelled") && out.contains("Access Granted!\nalice stands at 4.0 5.0 6.0"));
        assertTrue(out.contains("alice: [OPProtect] Password changed to: first\nbob issued server command: /opprotect change bobs\n"
                + "CONSOLE: [OPProtect] Password changed to: s3cret"));
        // A second server on the same folder reads the saved file, where the console's later
        // change won, so first is refused and s3cret is accepted.
        out = run("join alice 127.0.0.2 op\ncmd alice /opprotect first\ncmd alice /opprotect s3cret");
        assertTrue(out.contains("alice's PlayerCommandPreprocessEvent cancelled") && out.contains("Access Granted!"));
    }
}
