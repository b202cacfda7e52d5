/*
 * Checks /zadmin: the console is refused, a player without ZombieMinigame.admin gets the usage
 * line, and an admin with no argument gets the four subcommands. Each subcommand then saves the
 * place where the admin stands.
 */
package com.velnovel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZAdminTest {
    @TempDir
    File folder;

    @Test
    void savesWhereTheAdminStands() throws Exception {
        Session s = new Session(folder, null);
        String out = s.type("/zadmin", "join pleb", "pleb /zadmin setfirst", "join admin ZombieMinigame.admin",
                "admin /zadmin");
        assertTrue(out.contains("[CONSOLE] You need to be a Player!"), out);
        assertTrue(out.contains("[pleb] /zadmin [setspawnpl|setspawnzo|setfirst|setsecond]"), out);
        assertTrue(out.contains("/zadmin setspawnpl\n/zadmin setspawnzo\n/zadmin setfirst\n/zadmin setsecond"), out);

        // Each subcommand stores the admin's place at that moment, so the checks expect x and z of
        // 1 2, 3 4, 5 6 and 7 8 for the player spawn, the zombie spawn and the two corners.
        s.type("move admin 1 64 2", "admin /zadmin setspawnpl", "move admin 3 64 4", "admin /zadmin setspawnzo",
                "move admin 5 64 6", "admin /zadmin setfirst", "move admin 7 64 8", "admin /zadmin setsecond");
        FileConfiguration config = s.read("config.yml");
        assertEquals(2, config.getVector("Settings.playerSpawn").getBlockZ());
        assertEquals(3, config.getVector("Settings.zombieSpawn").getBlockX());
        assertEquals(6, config.getVector("Settings.rectangle.first").getBlockZ());
        assertEquals(7, config.getVector("Settings.rectangle.second").getBlockX());
    }
}
