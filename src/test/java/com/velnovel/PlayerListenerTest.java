/*
 * Checks how the game reacts to hits, moves, quits and logins after players have joined through
 * /zs. A round ends when the zombie has tagged every other remaining player, and that win pays the
 * winner through the economy and adds points in score.yml. A player who quits drops out of that
 * count, and when the zombie quits another player takes its place. Moves out of the rectangle set
 * with /zadmin are cancelled, and admins are warned at login when the arena is not set up.
 */
package com.velnovel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlayerListenerTest {
    @TempDir
    File folder;

    /**
     * The two of a, b and c that are not the given zombie, in that order.
     */
    private static List<String> others(String zombie) {
        List<String> others = new ArrayList<>(List.of("a", "b", "c"));
        others.remove(zombie);
        return others;
    }

    @Test
    void theZombieTagsEveryoneOnceAndWins() throws Exception {
        Session s = new Session(folder, Session.READY.replace("neededPlayers: 2", "neededPlayers: 3"));
        String out = s.type("join a zombiegame.play", "join b zombiegame.play", "join c zombiegame.play",
                "join visitor", "a /zs", "hit a b");
        assertTrue(out.contains("The hit of a on b is cancelled"), out);
        String z = Session.zombie(s.type("b /zs", "c /zs"));
        String x = others(z).get(0), y = others(z).get(1);

        // z tags x twice and hits the visitor, and x, now tagged, hits y; only x is disguised, and
        // x's hit is cancelled instead of passing the tag on, so y stays human and the round goes
        // on.
        out = s.type("hit " + z + " " + x, "hit " + z + " " + x, "hit " + x + " " + y, "hit " + z + " visitor");
        assertTrue(out.contains(x + " is disguised as Zombie"), out);
        assertFalse(out.contains("visitor is disguised"), out);
        assertTrue(out.contains("The hit of " + x + " on " + y + " is cancelled"), out);
        assertFalse(out.contains(y + " is disguised") || out.contains("turned all Players"), out);

        out = s.type("hit " + z + " " + y);
        assertTrue(out.contains("[Broadcast] " + z + " turned all Players into Zombies"), out);
        for (String p : List.of("a", "b", "c")) {
            assertTrue(out.contains(p + " is undisguised"), out);
        }
        // The winner gets 5.0, the default winner amount that StartTest finds in config.yml, and
        // 10 points in score.yml.
        assertTrue(out.contains("5.0 paid to " + z + ", who now has 5.0"), out);
        assertEquals(10, s.read("score.yml").getInt("score." + z));

        // Points spent in the shop stay spent at the next win.
        s.write("score.yml", "score: {" + z + ": 30}");
        // z spends all 30 points on a 30-second perk and is left with 0 before the next round; the
        // next zombie then tags both others.
        String next = Session.zombie(s.type(z + " /zperks invisible x 30", "a /zs", "b /zs", "c /zs"));
        s.type("hit " + next + " " + others(next).get(0), "hit " + next + " " + others(next).get(1));
        // If z wins again, the 10 points go on top of the 0 left after buying, and otherwise z
        // keeps 0; in neither case does the 30 that was spent come back.
        assertEquals(next.equals(z) ? 10 : 0, s.read("score.yml").getInt("score." + z));
    }

    @Test
    void aMoveOutOfTheArenaIsCancelled() throws Exception {
        Session s = new Session(folder, Session.READY);
        // The first corner is wherever the admin stands on joining and the second is 5 64 5; the
        // second Session gets null, so it starts from the config.yml this one left.
        s.type("join admin ZombieMinigame.admin", "admin /zadmin setfirst", "move admin 5 64 5",
                "admin /zadmin setsecond", "stop");
        s = new Session(folder, null);
        // With the second corner at x 5, a move to x 6 leaves the area and is cancelled, while 5
        // 64 0 stays inside.
        String out = s.type("join a zombiegame.play", "join b zombiegame.play", "a /zs", "b /zs", "move a 6 64 3");
        assertTrue(out.contains("[a] Do not leave the Combat Area"), out);
        assertTrue(out.contains("The move of a is cancelled"), out);
        assertFalse(s.type("move a 5 64 0").contains("cancelled"));
    }

    @Test
    void quittingReshufflesTheZombieAndEndsTheRoundAtOne() throws Exception {
        Session s = new Session(folder, Session.READY.replace("neededPlayers: 2", "neededPlayers: 3"));
        String z = Session.zombie(s.type("join a zombiegame.play", "join b zombiegame.play", "join c zombiegame.play",
                "a /zs", "b /zs", "c /zs"));
        String out = s.type("quit " + z);
        assertTrue(out.contains("The Zombie quit! Reshuffling"), out);
        // Pulls the new zombie's name out of the reshuffle message; (?s) lets .* run across line
        // breaks.
        String next = out.replaceAll("(?s).*The new Zombie is (\\w+).*", "$1");
        assertTrue(out.contains("[" + next + "] You are now the Zombie! Your perks have been disabled!"), out);
        assertTrue(out.contains(next + " is disguised as Zombie"), out);

        // The last player other than next quits, leaving one player, which ends the game and pays
        // next the last-player amount of 2.0.
        out = s.type("quit " + others(z).stream().filter(p -> !p.equals(next)).findFirst().get());
        assertTrue(out.contains("disconnected ! The Game is over :("), out);
        assertTrue(out.contains(next + " is undisguised"), out);
        assertTrue(out.contains("2.0 paid to " + next + ", who now has 2.0"), out);
        // The lobby is empty again after the game ends, so next joining alone leaves 3 - 1 = 2
        // needed.
        assertTrue(s.type(next + " /zs").contains("2 more Players are needed"));
    }

    @Test
    void leaversAreNotCountedAndTheZombieQuittingHandsTheTaggingOn() throws Exception {
        Session s = new Session(folder, Session.READY.replace("neededPlayers: 2", "neededPlayers: 4"));
        String z = Session.zombie(s.type("join a zombiegame.play", "join b zombiegame.play", "join c zombiegame.play",
                "join d zombiegame.play", "a /zs", "b /zs", "c /zs", "d /zs"));
        List<String> o = new ArrayList<>(List.of("a", "b", "c", "d"));
        o.remove(z);
        // With neededPlayers 4, z tags o0, o0 quits and z tags o1; o2 is still human, so no win is
        // announced.
        assertFalse(s.type("hit " + z + " " + o.get(0), "quit " + o.get(0), "hit " + z + " " + o.get(1))
                .contains("turned all Players"));
        // o1, the tagged player still in the round, is named the new zombie when z quits, and its
        // single hit on o2 ends the round.
        assertTrue(s.type("quit " + z).contains("The new Zombie is " + o.get(1)));
        String out = s.type("hit " + o.get(1) + " " + o.get(2));
        assertTrue(out.contains("[Broadcast] " + o.get(1) + " turned all Players into Zombies"), out);
    }

    @Test
    void anAdminLoggingInIsToldWhenTheArenaIsNotSetUp() throws Exception {
        // With no config written, only the player holding ZombieMinigame.admin gets the setup
        // warning.
        Session s = new Session(folder, null);
        String out = s.type("join admin ZombieMinigame.admin", "join pleb");
        assertTrue(out.contains("[admin] ZombieMinigame isn't set up correctly!"), out);
        assertFalse(out.contains("[pleb] ZombieMinigame isn't"), out);
    }
}
