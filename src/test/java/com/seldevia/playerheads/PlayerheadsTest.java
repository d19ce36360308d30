/*
 * End-to-end tests that drive the plugin through the CraftServer from the stubs folder. Each test
 * gets a fresh server rooted in a temporary folder, and its constructor loads and enables the
 * plugin. Tests feed console lines to run, compare all they printed, and read back with stored
 * what the plugin wrote under PlayerHeads. Assertions also check the static maps of Playerheads,
 * which each enable that passes the version check replaces.
 */
package com.seldevia.playerheads;

import static org.junit.Assert.*;

import java.io.File;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

// Runs the plug-in in the stand-in server with the README's console lines.
public class PlayerheadsTest {
    private static final String GIVE = "cmd console playerheads give ";
    private static final String TAB = "tab console playerheads ";
    private static final String PLACE = "place Steve 1 64 -2";
    /**
     * What PLACE's head, given as Fancy with Steve's texture T, prints when it drops at its own
     * block.
     */
    private static final String DROP = "drop at world 1.0 64.0 -2.0: Fancy (texture T)\n";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private CraftServer server;
    private Playerheads plugin;

    @Before
    public void start() throws Exception {
        server = new CraftServer(folder.getRoot());
        plugin = (Playerheads) server.plugin;
    }

    private String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) out.append(server.run(line));
        return out.toString();
    }

    private Object stored(String file, String key) {
        return YamlConfiguration.loadConfiguration(new File(folder.getRoot(), "PlayerHeads/" + file)).get(key);
    }

    @Test
    public void enableSavesConfigAndReadsOptions() {
        assertEquals("v1_12_R1", Playerheads.version);
        assertEquals(false, stored("config.yml", "dropOtherDeathOption"));
        assertTrue(!plugin.lockdown && plugin.givePermissionOption && plugin.dropPlayerOption);
    }

    @Test
    public void unsupportedVersionLocksDown() throws Exception {
        File plugins = folder.newFolder();
        // The package of this server class names no supported version.
        server = new CraftServer(plugins) {};
        assertTrue(((Playerheads) server.plugin).lockdown);
        assertFalse(new File(plugins, "PlayerHeads").exists());
        // Under lockdown give prints nothing, not even the usage line a false onCommand brings.
        assertEquals("", run(GIVE, GIVE + "Steve x"));
    }

    @Test
    public void giveNamesHeadAndDropsWhatDoesNotFit() {
        // Skin name Steve resolves to his cached texture T and the remaining words form Big Head;
        // with no display name the item is Head, and the texture a\"b comes through unchanged.
        assertEquals("Steve receives Big Head (texture T)\nSteve receives Head (texture a\\\"b)\n",
                run("join Steve T", GIVE + "Steve Steve Big Head", GIVE + "Steve a\\\"b"));
        // Two heads are already held, so n from 2 to 35 adds 34 and fills all 36 slots; the next
        // drops at Steve's spot, 0 64 0.
        for (int n = 2; n < 36; n++) run(GIVE + "Steve x");
        assertEquals("drop at world 0.0 64.0 0.0: Head (texture x)\n", run(GIVE + "Steve x"));
    }

    @Test
    public void giveRefusals() {
        // In order: one argument gives the usage, Nobody is not online, Bob has no texture to
        // serve as a skin, and Bob needs op before the give works.
        assertEquals("to console: /playerheads give <PlayerName> <SkinName/Base64> [DisplayName]\n"
                + "to console: [PlayerHeads] The <PlayerName> field is not recognised.\n"
                + "to console: [PlayerHeads] The <SkinName/Base64> field is not recognised.\n"
                + "to Bob: [PlayerHeads] You do not have permission to perform this command.\n"
                + "Bob receives Head (texture x)\n",
                run("join Bob", GIVE + "Bob", GIVE + "Nobody x", GIVE + "Bob Bob", "cmd Bob playerheads give Bob x",
                        "op Bob", "cmd Bob playerheads give Bob x"));
    }

    @Test
    public void tabCompletesGiveThenNames() {
        // gi completes to give, an unknown first argument to nothing, the player argument to
        // joined names, and a fourth argument to nothing.
        assertEquals("completions: [give]\ncompletions: []\ncompletions: [Steve]\ncompletions: []\n",
                run("join Steve T", TAB + "gi", TAB + "x", TAB + "give S", TAB + "give S T B"));
    }

    @Test
    public void textureCachedAndStored() {
        run("join Steve T");
        String id = server.players.get("Steve").getUniqueId().toString();
        assertEquals("T", Playerheads.PlayerBase64.get(id));
        run("quit Steve");
        // Quitting removes the cache entry and writes it to playerdata.yml, from which a join
        // without texture restores it.
        assertNull(Playerheads.PlayerBase64.get(id));
        assertEquals("T", stored("playerdata.yml", id));
        run("join Steve");
        assertEquals("T", Playerheads.PlayerBase64.get(id));
        run("join Bob");
        assertEquals(2, Playerheads.PlayerBase64.size());
    }

    @Test
    public void deathDropsFollowOptions() {
        run("join Steve T", "join Alex A", "join Bob");
        // Steve killed by Alex drops his head; a death without killer and the textureless Bob drop
        // nothing.
        assertEquals("drop at world 0.0 64.0 0.0: Steve's Head (texture T)\n", run("kill Steve Alex", "kill Steve", "kill Bob Alex"));
        plugin.dropPlayerOption = false;
        plugin.dropOtherDeathOption = true;
        // With the options swapped, only the death without a killer drops a head.
        assertEquals("drop at world 0.0 64.0 0.0: Alex's Head (texture A)\n", run("kill Alex Steve", "kill Alex", "kill Bob"));
    }

    @Test
    public void placedHeadNameKeptAcrossRestart() throws Exception {
        run("join Steve T", GIVE + "Steve Steve Fancy", PLACE);
        assertEquals("Fancy", stored("headblockdata.yml", "world,1,64,-2"));
        Block placed = server.world.getBlockAt(1, 64, -2);
        // A second server on the same folder reloads HeadsPlaced from disk; its world starts
        // empty, so the skull and profile are set back by hand.
        start();
        Block block = server.world.getBlockAt(1, 64, -2);
        block.setType(Material.SKULL);
        block.profile = placed.profile;
        assertEquals(DROP, run("join Steve T", "break Steve 1 64 -2"));
    }

    @Test
    public void breakDropsNamedHeadUnlessCreative() {
        run("join Steve T", GIVE + "Steve Steve Fancy", GIVE + "Steve T", "place Steve 2 64 2", PLACE);
        // Only one drop prints, so the plugin must cancel the break or clear the block, else the
        // server adds a plain head.
        assertEquals(DROP, run("break Steve 1 64 -2"));
        assertNull(stored("headblockdata.yml", "world,1,64,-2"));
        assertEquals("", run("creative Steve", "break Steve 2 64 2"));
        assertTrue(Playerheads.HeadsPlaced.isEmpty());
    }

    @Test
    public void pushedHeadDropsNamed() {
        run("join Steve T", GIVE + "Steve Steve Fancy", PLACE);
        // The server breaks the pushed block after the event, so this single drop means the plugin
        // cleared the skull.
        assertEquals(DROP, run("push 1 64 -2"));
        assertNull(stored("headblockdata.yml", "world,1,64,-2"));
    }
}
