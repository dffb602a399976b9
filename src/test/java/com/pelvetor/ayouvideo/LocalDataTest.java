/*
 * Checks, under Robolectric, the local store and user preferences that the app's screens read and
 * write: drafts with ordered clips, upload rows and their status, search history, per-story skip
 * counts and the logged-in user. Each test writes rows through the static manager methods and
 * reads them back through the same managers. The assertions therefore fix ordering, replacement
 * and clearing rules, not storage details. The tests share no state, and clip is also used by
 * MakeEditJobsTest to build draft clips.
 */
package com.pelvetor.ayouvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelvetor.ayouui.greendao.dao.SearchRecord;
import com.pelvetor.ayouui.greendao.dao.StoryClip;
import com.pelvetor.ayouui.greendao.dao.StoryInfo;
import com.pelvetor.ayouui.greendao.dao.StoryReadInfo;
import com.pelvetor.ayouui.greendao.dao.UpStoryInfo;
import com.pelvetor.ayouui.greendao.manager.SearchRecordManager;
import com.pelvetor.ayouui.greendao.manager.StoryClipDaoManager;
import com.pelvetor.ayouui.greendao.manager.StoryDaoManager;
import com.pelvetor.ayouui.greendao.manager.StoryReadDaoManager;
import com.pelvetor.ayouui.greendao.manager.UpStoryDaoManager;
import com.pelvetor.ayouvideo.bean.login.UserInfo;
import com.pelvetor.ayouvideo.data.sharedpreferences.UserSp;
import com.google.gson.Gson;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The local store the jobs rest on: drafts, upload rows, search history, read counts, the logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {

    /**
     * Builds an unsaved clip row that points at a story id and carries a sort position and a file
     * path; the caller inserts it.
     */
    static StoryClip clip(long storyId, int order, String path) {
        StoryClip c = new StoryClip();
        c.setStory_id(storyId);
        c.setOrder_num(order);
        c.setClip_path(path);
        return c;
    }

    @Test
    public void draftWithClipsIsReadBackInOrderAndDeletedWithItsClips() {
        StoryInfo draft = new StoryInfo();
        draft.setName("草稿 1");
        draft.setCreated_date(System.currentTimeMillis());
        // The id returned by insert is the key that the clip rows point at, so the draft must be
        // inserted before any of its clips.
        long id = StoryDaoManager.insert(draft);
        // Clips go in out of order (2, 1, 3), so the reads below show that the story's clip list
        // and queryLast sort by order_num, not by insertion: index 0 is /a.png and the last clip
        // is /c.mp4.
        StoryClipDaoManager.insert(clip(id, 2, "/b.png"));
        StoryClipDaoManager.insert(clip(id, 1, "/a.png"));
        StoryClipDaoManager.insert(clip(id, 3, "/c.mp4"));

        List<StoryClip> clips = StoryDaoManager.query(id).getClips();
        assertEquals("/a.png", clips.get(0).getClip_path());
        assertEquals("/c.mp4", clips.get(2).getClip_path());
        assertEquals("/c.mp4", StoryClipDaoManager.queryLast(id).getClip_path());

        // Clips are deleted one by one before the story row; the test then expects no clip rows
        // for the id and a null story lookup.
        for (StoryClip c : StoryClipDaoManager.queryAll(id)) StoryClipDaoManager.delete(c);
        StoryDaoManager.deleteById(id);
        assertEquals(0, StoryClipDaoManager.size(id));
        assertNull(StoryDaoManager.query(id));
    }

    @Test
    public void uploadRowStatusMovesAndIsQueriedByStatus() {
        UpStoryInfo up = new UpStoryInfo();
        up.setStory_upid("up-1");
        up.setUser_id(10001);
        // The row starts at status 1, so the update below has to change it.
        up.setUpload_status(1);
        UpStoryDaoManager.insert(up);

        // The step is passed as a string, and the test expects it to be stored as the number 3 for
        // this upload id.
        UpStoryDaoManager.updateUpStoryStatus("up-1", "COMMIT");
        assertEquals(3, UpStoryDaoManager.getUpStoryStatus("up-1"));
        // queryByStatus takes the user id as a string; with false it still finds the row while its
        // status is 3.
        assertEquals(1, UpStoryDaoManager.queryByStatus("10001", false).size());

        // After the status is set to 6, the row leaves the false set and joins the true set, and
        // user 10002 sees nothing, so the query filters by both user and status.
        UpStoryDaoManager.updateByUpId("up-1", 6);
        assertTrue(UpStoryDaoManager.queryByStatus("10001", false).isEmpty());
        assertEquals(1, UpStoryDaoManager.queryByStatus("10001", true).size());
        assertTrue(UpStoryDaoManager.queryByStatus("10002", true).isEmpty());
    }

    @Test
    public void searchHistoryIsNewestFirstWithoutDuplicatesAndClears() throws Exception {
        SearchRecordManager.insert(new SearchRecord("猫"));
        // The pauses keep the inserts apart in time, so the newest-first order checked below is
        // unambiguous.
        Thread.sleep(2);
        SearchRecordManager.insert(new SearchRecord("旅行"));
        Thread.sleep(2);
        // Inserting 猫 again is expected to replace the earlier entry rather than add a row:
        // query(10) returns two records, with 猫 first because it was added last.
        SearchRecordManager.insert(new SearchRecord("猫"));
        List<SearchRecord> records = SearchRecordManager.query(10);
        assertEquals(2, records.size());
        assertEquals("猫", records.get(0).getName());
        SearchRecordManager.deleteAll();
        assertTrue(SearchRecordManager.query(10).isEmpty());
    }

    @Test
    public void readTableKeepsOneSkipCountPerStory() {
        // A story that has no read row yields -1, not 0.
        assertEquals(-1, StoryReadDaoManager.querySkipCount("s1"));
        StoryReadInfo read = new StoryReadInfo();
        read.setStory_id("s1");
        read.setSkipCount(1);
        StoryReadDaoManager.insert(read);
        StoryReadInfo again = new StoryReadInfo();
        again.setStory_id("s1");
        again.setSkipCount(2);
        // A second insert for the same story id is expected to overwrite the first, not duplicate
        // it, so the count read back is the later value, 2.
        StoryReadDaoManager.insert(again);
        assertEquals(2, StoryReadDaoManager.querySkipCount("s1"));
    }

    @Test
    public void loggedInUserIsKeptUntilCleared() {
        // UserInfo is filled by parsing JSON with Gson, so the mapping of the user_id and nickname
        // keys is tested as well.
        UserInfo info = new Gson().fromJson("{\"user_id\":\"10001\",\"nickname\":\"阿游\",\"phone_number\":\"13800138000\"}", UserInfo.class);
        UserSp.putUserInfo("token-1", info);
        assertTrue(UserSp.isUserLogin());
        assertEquals("token-1", UserSp.getUserAccessToken());
        assertEquals("10001", UserSp.getUserId());
        assertEquals("阿游", UserSp.getUserInfo().getNickname());
        // After clear, getUserId is expected to return an empty string rather than null, and the
        // login check turns false.
        UserSp.clear();
        assertFalse(UserSp.isUserLogin());
        assertEquals("", UserSp.getUserId());
    }
}
