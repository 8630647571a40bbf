/*
 * Checks that ResponseMessage.getMessage reads the "message" key of a JSON string and returns an
 * object of the class that key selects, filled from the other keys. Covered keys are joindot,
 * replay, noReplay, oppnetproblem and notuser. A key with no class gives null, and JSON without
 * the key throws JSONException.
 */
package com.evvodor.zalnovio.common.response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.zalnovio.StoneColor;
import org.json.JSONException;
import org.junit.Test;

public class ResponseMessageTest {

    @Test
    public void picksTheClassByTheMessageKey() throws Exception {
        ZalnovioJoinResponse join = (ZalnovioJoinResponse) ResponseMessage.getMessage(
                "{\"message\":\"joindot\",\"roomId\":\"r1\",\"round\":\"ali\",\"dice1\":3,\"dice2\":5,"
                        + "\"scores\":{\"ali\":{\"name\":\"Ali\",\"score\":7,\"colorMohre\":\"White\"}}}");
        assertEquals("joindot", join.getMessage());
        assertEquals("r1", join.getRoomId());
        assertEquals(5, join.getDice2());
        // colorMohre arrives as the text "White" and comes back as the StoneColor constant. The
        // nested scores object becomes a map keyed by username.
        assertEquals(StoneColor.White, join.getScores().get("ali").getColorMohre());
        assertEquals(7, join.getScores().get("ali").getScore());

        ReplayRespose replay = (ReplayRespose) ResponseMessage.getMessage(
                "{\"message\":\"replay\",\"replay\":[\"ali\",\"bob\"],\"wait\":\"w1\",\"level\":2}");
        assertArrayEquals(new String[]{"ali", "bob"}, replay.getReplay());
        assertEquals("bob", ((NoReplayResponse) ResponseMessage.getMessage(
                "{\"message\":\"noReplay\",\"username\":\"bob\"}")).getUsername());
        // surrounding spaces are trimmed; classes without fields still come back typed
        assertTrue(ResponseMessage.getMessage("{\"message\":\" oppnetproblem \"}") instanceof OppDisconnectResponse);
        assertTrue(ResponseMessage.getMessage("{\"message\":\"notuser\"}") instanceof NoUserOnline);
    }

    @Test
    public void unknownMessageIsNull() throws Exception {
        // "Move" has no class mapped to it, so null comes back rather than an exception.
        assertNull(ResponseMessage.getMessage("{\"message\":\"Move\"}"));
    }

    @Test(expected = JSONException.class)
    public void missingMessageKeyThrows() throws Exception {
        ResponseMessage.getMessage("{\"roomId\":\"r1\"}");
    }
}
