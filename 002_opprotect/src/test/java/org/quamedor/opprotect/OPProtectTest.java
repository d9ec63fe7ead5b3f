/*
 * Runs the OPProtect plugin on the stub Server with scripted console lines and checks the captured
 * output and config.yml. Ops are expected to be held at join, with drops and interactions blocked
 * too, until they give the password in any case. Only ops or the console may change the password.
 * The PermissionNode key also locks non-ops who hold that node. With StoreAndUseIP set, an op who
 * rejoins from a known address skips the password.
 */
package org.quamedor.opprotect;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OPProtectTest {
    /**
     * Used as a regex with split, where each dot matches any one character.
     */
    private static final String PROMPT = ": .OPProtect. '/opprotect <password>'";

    @TempDir
    File plugins;

    //Runs console lines as the server does; returns the output without colour codes
    private String run(String lines) throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            new Server(getClass().getClassLoader(), plugins).console(new BufferedReader(new StringReader(lines)));
        } finally {
            System.setOut(console);
        }
        // Strips only the §a code of ChatColor.GREEN.
        return out.toString().replace("\u00A7a", "");
    }

    @Test
    void enableWritesTheDefaultPassword() throws Exception {
        assertTrue(run("").contains("[OPProtect] v1.0 Enabled!\n[OPProtect] v1.0 Disabled!"));
        // Every default is written on enable, PermissionNode as the quoted string 'null' rather
        // than a YAML null.
        assertEquals("OPProtect:\n  Password: defaultpassword1234\n  PermissionNode: 'null'\n  StoreAndUseIP: true\n", Files.readString(plugins.toPath().resolve("OPProtect/config.yml")));
    }

    @Test
    void joinLocksAndHoldsOpsOnly() throws Exception {
        String out = run("join alice 127.0.0.2 op\nchat alice hi\ncmd alice /help\nmove alice 1 2 3\nplace alice\nbreak alice\ndrop alice\ninteract alice\nquit alice\n"
                + "join bob 127.0.0.3\nchat bob hi\ncmd bob /help\nmove bob 1 2 3\nplace bob\nbreak bob\ndrop bob\ninteract bob\nquit bob");
        // Counted as split pieces minus one, which holds because the output ends with the Disabled
        // line rather than with a match.
        assertEquals(8, out.split(PROMPT).length - 1);
        assertEquals(6, out.split("alice's \\w+ cancelled").length - 1);
        // Only alice, the op, is held: she stays at the origin while bob's chat, command and move
        // go through.
        assertTrue(out.contains("alice stands at 0.0 0.0 0.0\n") && out.contains("[OPProtect]alice:127.0.0.2\n"
                + "<bob> hi\nbob issued server command: /help\nbob stands at 1.0 2.0 3.0\n[OPProtect] v1.0 Disabled!"));
    }

    @Test
    void passwordUnlocksInAnyCaseAfterARejoinAndOpsChangeIt() throws Exception {
        // alice quits and rejoins before trying the password, so the lock must come back on the
        // second join.
        String out = run("join alice 127.0.0.2 op\nquit alice\njoin alice 127.0.0.2 op\ncmd alice /opprotect wrong\ncmd alice /opprotect DefaultPassword1234\n"
                + "move alice 4 5 6\ncmd alice /opprotect change first\njoin bob 127.0.0.3\ncmd bob /opprotect change bobs\nconsole opprotect change s3cret");
        assertTrue(out.contains("alice's PlayerCommandPreprocessEvent cancelled") && out.contains("Access Granted!\nalice stands at 4.0 5.0 6.0"));
        assertTrue(out.contains("alice: [OPProtect] Password changed to: first\nbob issued server command: /opprotect change bobs\n"
                + "CONSOLE: [OPProtect] Password changed to: s3cret"));
        // A second server on the same folder reads the saved file, where the console's later
        // s3cret replaced first.
        out = run("join alice 127.0.0.2 op\ncmd alice /opprotect first\ncmd alice /opprotect s3cret");
        assertTrue(out.contains("alice's PlayerCommandPreprocessEvent cancelled") && out.contains("Access Granted!"));
    }

    @Test
    void rememberedIpSkipsThePasswordAndPermissionNodeLocks() throws Exception {
        Path config = Files.createDirectories(plugins.toPath().resolve("OPProtect")).resolve("config.yml");
        // Only PermissionNode is preset, yet defaultpassword1234 must still unlock, so the missing
        // keys fall back to their defaults.
        Files.writeString(config, "OPProtect:\n  PermissionNode: opprotect.use\n");
        String rejoin = "join alice 127.0.0.2 op\ncmd alice /opprotect defaultpassword1234\nquit alice\njoin alice 127.0.0.2 op\n";
        // The stub server reads carol's last word as her permission node, since she has no op
        // flag.
        String out = run(rejoin + "move alice 1 2 3\nquit alice\njoin alice 127.0.0.9 op\n"
                + "join carol 127.0.0.4 opprotect.use\ncmd carol /opprotect defaultpassword1234");
        assertTrue(out.contains("No need to enter the password!\nalice stands at 1.0 2.0 3.0"));
        assertTrue(out.split(PROMPT).length == 4 && out.contains("carol: [OPProtect] Access Granted!"));
        Files.writeString(config, "OPProtect:\n  StoreAndUseIP: false\n");
        // With StoreAndUseIP false, the same rejoin must prompt on both joins, so the count is 2.
        assertEquals(2, run(rejoin).split(PROMPT).length - 1);
    }
}
