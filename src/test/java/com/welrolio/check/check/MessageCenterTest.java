/*
 * Tests the message center: expanding the first message and opening the screen again lowers the
 * unread count from 3 to 2; a message whose content ends in an unclosed image tag still shows the
 * text before it; with no network, the dialog shows the app's network error string.
 */
package com.welrolio.check.check;

import android.view.View;
import android.widget.ListView;

import com.welrolio.check.R;
import com.welrolio.check.activity.MessageCenterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Messages, of which reading one marks it read. */
public class MessageCenterTest extends CheckTestBase {

    @Test
    public void readingAMessageMarksItRead() {
        signIn("zongdian");
        MessageCenterActivity messages = open(MessageCenterActivity.class);
        // The unread count label is the signal that the messages have loaded.
        waitFor(() -> "3条".equals(text(messages, R.id.num_unread_msg)));
        ListView list = (ListView) messages.findViewById(R.id.message_list);
        assertEquals(4, adapter(list).getCount());
        View row = row(list, 0);
        assertEquals("【新功能】 验券记录支持按门店和团购筛选", text(row, R.id.message_title));
        row.findViewById(R.id.bulletin).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.content).getVisibility());

        // A second screen reads the count anew, so the drop shows that the read mark reached the
        // server's data, not just the first screen.
        MessageCenterActivity again = open(MessageCenterActivity.class);
        waitFor(() -> "2条".equals(text(again, R.id.num_unread_msg)));
    }

    @Test
    public void anImageTagLeftOpenIsCutToTheEnd() {
        signIn("zongdian");
        // The content is changed before the screen opens, so its loaded list gets it; the image
        // tag has neither a closing quote nor a bracket.
        server.list("messages").get(0).getAsJsonObject().addProperty("content", "<p>五一假期照常验券</p><img src=\"901.png");
        MessageCenterActivity messages = open(MessageCenterActivity.class);
        waitFor(() -> "3条".equals(text(messages, R.id.num_unread_msg)));
        ListView list = (ListView) messages.findViewById(R.id.message_list);
        List<String> contents = new ArrayList<>();
        // Every row's content is collected and trimmed, because the assertion does not rely on the
        // changed message's position; the list's text is the failure message.
        for (int i = 0; i < adapter(list).getCount(); i++) {
            contents.add(text(row(list, i), R.id.message_content).trim());
        }
        assertTrue(contents.toString(), contents.contains("五一假期照常验券"));
    }

    @Test
    public void withoutANetworkTheScreenSaysSo() {
        signIn("zongdian");
        network(false);
        open(MessageCenterActivity.class);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_network_msg), dialogText());
    }
}
