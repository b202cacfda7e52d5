/*
 * Drives the /zs join command through a Session and checks the replies to the console, to a player
 * without zombiegame.play, to a repeat join, to the last needed player and to a latecomer. It then
 * checks that a full lobby starts the round with each side sent to its spawn from Session.READY.
 * It also checks that an invisibility perk bought beforehand hides its buyer from the zombie for
 * its seconds. Each type call returns only what was printed since the previous one, so each
 * assertion sees its own batch.
 */
package com.velnovel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JoinCommandTest {
    @TempDir
    File folder;

    @Test
    void joinsTheLobbyAndRefusesTheOthers() throws Exception {
        // Raising neededPlayers to 3 makes a's join leave 2 more needed and makes c, the third to
        // join, the last one needed; d comes after the round has begun.
        Session s = new Session(folder, Session.READY.replace("neededPlayers: 2", "neededPlayers: 3"));
        assertTrue(s.type("/zs").contains("[CONSOLE] Only Players can play this game!"));
        String out = s.type("join guest", "guest /zs");
        assertTrue(out.contains("[guest] You need the Permission zombiegame.play"), out);
        out = s.type("join a zombiegame.play", "a /zs", "a /zs");
        assertTrue(out.contains("[a] 2 more Players are needed"), out);
        assertTrue(out.contains("[a] You already joined the game!"), out);
        out = s.type("join b zombiegame.play", "join c zombiegame.play", "join d zombiegame.play", "b /zs", "c /zs", "d /zs");
        assertTrue(out.contains("[c] You are the last Player needed"), out);
        assertTrue(out.contains("[d] There is a Game currently running!"), out);

        // A second server in a subfolder of its own whose lobby admits nobody, so the refusal
        // reads 0/0.
        Session full = new Session(new File(folder, "full"), "Settings: {neededPlayers: 0}");
        out = full.type("join a zombiegame.play", "a /zs");
        assertTrue(out.contains("[a] The game is full. 0/0 joined already."), out);
    }

    @Test
    void aFullLobbyStartsTheRound() throws Exception {
        Session s = new Session(folder, Session.READY);
        String out = s.type("join a zombiegame.play", "join b zombiegame.play", "a /zs", "b /zs");
        // The zombie is read from the output, so these assertions hold whichever of the two it is.
        String zombie = Session.zombie(out), other = zombie.equals("a") ? "b" : "a";
        assertTrue(out.contains(zombie + " is disguised as Zombie"), out);
        assertTrue(out.contains(zombie + " is teleported to world 0.0 64.0 -5.0"), out);
        assertTrue(out.contains(zombie + " gets FIRE_RESISTANCE (amplifier 1) for 200 ticks"), out);
        assertTrue(out.contains("[" + other + "] The Player " + zombie + " is the initial Zombie"), out);
        assertTrue(out.contains(other + " is teleported to world 0.0 64.0 5.0"), out);
        assertFalse(out.contains(other + " is disguised"), out);
    }

    @Test
    void aBoughtPerkHidesThePlayerFromTheZombiesForItsSeconds() throws Exception {
        Session s = new Session(folder, Session.READY);
        s.write("score.yml", "score: {a: 10, b: 10}");
        String out = s.type("join a zombiegame.play", "join b zombiegame.play", "a /zperks invisible x 10",
                "b /zperks invisible x 10", "a /zs", "b /zs");
        String zombie = Session.zombie(out), other = zombie.equals("a") ? "b" : "a";
        assertTrue(out.contains(other + " is hidden from " + zombie), out);
        assertEquals(0, s.read("perk.yml").getInt("perks." + other + ".invisible"));
        assertEquals(10, s.read("perk.yml").getInt("perks." + zombie + ".invisible"));

        // Ten seconds of perk at 20 ticks a second last 200 ticks, so after 199 the player is
        // still hidden and the next tick shows them.
        assertFalse(s.type("wait 199").contains("is shown"));
        assertTrue(s.type("wait 1").contains(other + " is shown to " + zombie));
    }
}
