/*
 * Checks the SDK's data layer directly, without any screens: channel paging against the server,
 * rejection of a wrong access key, parsing of the version 2 list JSON, and the custom URL
 * encoding. channelPage stores the callback's error and list in answer and waits until both are
 * there. Each test then reads a completed answer at index 0 and index 1.
 */
package com.ralvavan.familyfeud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solrovia.api.Error;
import com.solrovia.model.VideoEntity;
import com.solrovia.model.enums.SourceType;
import com.solrovia.sdk.VideoSDK;
import com.solrovia.util.ParseUtil;
import com.solrovia.util.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The data layer: the v2 list format, URL encoding and the signed requests to the content API. */
public class ContentApiTest extends AppTest {

    /**
     * Filled by the callback in order, with the error at index 0 and the list at index 1.
     */
    private final List<Object> answer = new ArrayList<>();

    private void channelPage(VideoSDK sdk, int page) throws Exception {
        sdk.getChannelVideos((error, videos) -> {
            answer.add(error);
            answer.add(videos);
        }, page, 30, "101");
        waitFor(() -> answer.size() == 2);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPageOfChannelVideosComesFromTheServer() throws Exception {
        channelPage(VideoSDK.getInstance(RuntimeEnvironment.getApplication()), 2);
        assertNull(answer.get(0));
        List<VideoEntity> videos = (List<VideoEntity>) answer.get(1);
        // The server's page 2 holds five videos, and each entity carries the page it came from.
        assertEquals(5, videos.size());
        assertEquals("Top Answer #2", videos.get(3).getTitle());
        assertEquals(2, videos.get(0).getPageNumber());
    }

    @Test
    public void aWrongAccessKeyIsRejected() throws Exception {
        // An SDK built with an explicit wrong key gets an access-key error in place of a list.
        channelPage(VideoSDK.getInstance(RuntimeEnvironment.getApplication(), "not-the-key", "1207", "2", false), 1);
        assertEquals(Error.ErrorType.ACCESS_KEY_INCORRECT, ((Error) answer.get(0)).getErrorType());
    }

    @Test
    public void aV2ListKeepsTheFirstOfDuplicatesAndEndsAtABrokenRecord() throws Exception {
        // The template takes the title number, the id and the duration; every other field is
        // fixed.
        String record = "{\"title\":\"T%s\",\"thumbnail\":\"t\",\"id\":\"%s\",\"remoteId\":\"r\",\"duration\":\"%s\",\"isWatchLater\":true,"
                + "\"builderComments\":2,\"membed\":\"m\",\"description\":\"d\",\"url\":\"u\",\"likes\":1,\"views\":2,\"dislikes\":0,\"comments\":0,"
                + "\"friendlyTime\":\"1d\",\"share_url\":\"s\",\"sourceType\":\"VIMEO\",\"publishdate\":\"2026-01-01T00:00:00\"}";
        // Records 1 and 2 share id 1, and record 4 has the non-numeric duration "long".
        String json = "{\"completedIn\":1,\"data\":[" + String.format(record, 1, 1, "125") + "," + String.format(record, 2, 1, "60") + ","
                + String.format(record, 3, 3, "90") + "," + String.format(record, 4, 4, "long") + "," + String.format(record, 5, 5, "30") + "]}";
        List<VideoEntity> videos = ParseUtil.parseResponseAPIVersion_2(json, 2);
        // Trace: T1 is kept, and T2 is dropped as a duplicate of id 1. T3 is kept. T4's duration
        // stops parsing, so T4 and T5 are lost, leaving two videos.
        assertEquals(2, videos.size());
        assertEquals("T1", videos.get(0).getTitle());
        // 125 seconds is shown as minutes and seconds, 2:05.
        assertEquals("2:05", videos.get(0).getLengthonImage());
        assertEquals(SourceType.VIMEO, videos.get(0).getSourceType());
        assertTrue(videos.get(1).isWatchLater());
        // T3 was the third record, and its numberInLot is 3 even though it is the second video
        // kept.
        assertEquals(3, videos.get(1).getNumberInLot());
        // With page 1, the same well-formed record produces no videos, unlike page 2 above.
        assertTrue(ParseUtil.parseResponseAPIVersion_2("{\"data\":[" + String.format(record, 1, 1, "5") + "]}", 1).isEmpty());
    }

    @Test
    public void encodedValuesSurviveStringFormatAndAreRestoredBeforeSending() {
        // encodeCustom's output carries no percent sign, so String.format cannot mistake it for a
        // format specifier. decodeCustom then restores standard URL encoding, where a space
        // becomes + and % and & become %25 and %26.
        String url = String.format("https://h/p?q=%s&p=%d", Utils.encodeCustom("50% off & more"), 2);
        assertFalse(url.contains("%"));
        assertEquals("https://h/p?q=50%25+off+%26+more&p=2", Utils.decodeCustom(url));
        // Null passes through as null.
        assertNull(Utils.encodeCustom(null));
    }
}
