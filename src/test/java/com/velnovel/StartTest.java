/*
 * Starts the plug-in with no config, with --no-disguisecraft and during a round, and checks the
 * command replies, the defaults written to config.yml and what stopping the server undoes.
 */
package com.velnovel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir
    File folder;

    @Test
    void enablesAnswersItsCommandsAndWritesTheDefaults() throws Exception {
        Session s = new Session(folder, null);
        String out = s.type("join al zombiegame.play", "al /zs", "al /zperks", "al /zadmin");
        // The default neededPlayers of 12 leaves 11 more after al; al, waiting in the lobby, may
        // not shop, and without ZombieMinigame.admin gets only the /zadmin usage line.
        assertTrue(out.contains("[al] 11 more Players are needed"), out);
        assertTrue(out.contains("[al] Wait until the Game is over"), out);
        assertTrue(out.contains("[al] /zadmin [setspawnpl|setspawnzo|setfirst|setsecond]"), out);

        FileConfiguration config = s.read("config.yml");
        assertEquals(12, config.getInt("Settings.neededPlayers"));
        assertEquals("world", config.getString("Settings.spawn.world"));
        assertFalse(config.getBoolean("Rewards.vault.enabled"));
        assertTrue(config.isBoolean("Rewards.vault.money.enabled"));
        assertEquals(5, config.getInt("Rewards.vault.money.winner.amount"));
        assertEquals(2, config.getInt("Rewards.vault.money.lastplayer.amount"));
        assertEquals("$", config.getString("Rewards.vault.money.currency"));
    }

    @Test
    void withoutDisguiseCraftItDisablesItselfAndRegistersNothing() throws Exception {
        // Given --no-disguisecraft, the plug-in disables itself without registering /zs or writing
        // config.yml, so even an admin gets no setup warning.
        Session s = new Session(folder, null, "--no-disguisecraft");
        String out = s.type("join al zombiegame.play ZombieMinigame.admin", "al /zs", "stop");
        assertTrue(out.contains("[al] Unknown command /zs"), out);
        assertFalse(out.contains("isn't set up"), out);
        assertFalse(new File(folder, "plugins/ZombieMinigame/config.yml").exists());
    }

    @Test
    void disablingDuringARoundTellsUndisguisesAndShowsThePlayers() throws Exception {
        Session s = new Session(folder, Session.READY);
        s.write("score.yml", "score: {a: 10, b: 10}");
        String z = Session.zombie(s.type("join a zombiegame.play", "join b zombiegame.play",
                "a /zperks invisible x 10", "b /zperks invisible x 10", "a /zs", "b /zs"));
        String other = z.equals("a") ? "b" : "a";
        // Stopping mid-round tells the human that the game was aborted, undisguises the zombie and
        // shows the perk-hidden player to it again.
        String out = s.type("stop");
        assertTrue(out.contains("[" + other + "] The game has been aborted because of an Reload :("), out);
        assertTrue(out.contains(z + " is undisguised"), out);
        assertTrue(out.contains(other + " is shown to " + z), out);
    }
}
