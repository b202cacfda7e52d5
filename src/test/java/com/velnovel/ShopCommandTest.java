/*
 * Walks /zperks through the perk list, a missing or unlisted time, buyers with no points or too
 * few, and a purchase that turns points in score.yml into perk seconds in perk.yml. It also checks
 * that players in the lobby or in a round are refused.
 */
package com.velnovel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShopCommandTest {
    @TempDir
    File folder;

    @Test
    void sellsInvisibilityForPoints() throws Exception {
        Session s = new Session(folder, Session.READY);
        s.write("score.yml", "score: {rich: 25, poor: 5}");
        // rich lacks zombiegame.play yet can shop; 15 is not one of 10, 20 or 30, and 20 seconds
        // cost 20 of rich's 25 points, leaving 5.
        String out = s.type("join rich", "join poor zombiegame.play", "join new zombiegame.play", "rich /zperks",
                "rich /zperks invisible", "rich /zperks invisible x 15", "new /zperks invisible x 10",
                "poor /zperks invisible x 10", "rich /zperks invisible x 20");
        assertTrue(out.contains("[rich] Available perks: invisible"), out);
        assertTrue(out.contains("[rich] Please add the desired time : <10|20|30>"), out);
        assertTrue(out.contains("[rich] Please submit a time. <10|20|30>"), out);
        assertTrue(out.contains("[new] You need points to buy that :("), out);
        assertTrue(out.contains("[poor] You need 10 points for that"), out);
        assertEquals(5, s.read("score.yml").getInt("score.rich"));
        assertEquals(20, s.read("perk.yml").getInt("perks.rich.invisible"));

        // Both files are read afresh: new points count, and a perk spent meanwhile stays spent.
        s.write("score.yml", "score: {new: 10, rich: 5}");
        s.write("perk.yml", "perks: {rich: {invisible: 0}}");
        s.type("new /zperks invisible x 10");
        assertEquals(0, s.read("score.yml").getInt("score.new"));
        assertEquals(0, s.read("perk.yml").getInt("perks.rich.invisible"));

        // poor joins and is refused; new's join fills the two-player lobby and starts the round,
        // and then rich, who never joined, is refused too.
        assertTrue(s.type("poor /zs", "poor /zperks").contains("[poor] Wait until the Game is over"));
        s.type("new /zs");
        assertTrue(s.type("rich /zperks").contains("[rich] Wait until the Game is over"));
    }
}
