/*
 * Shows a FloatDialog on a freshly set-up activity and checks four things. The title appears as
 * given. The content's escaped HTML is decoded and its tags dropped. The no-more-show row calls
 * the supplied action once. The close icon dismisses the dialog.
 */
package com.lanrenia.sdk.market.app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.lanrenia.sdk.market.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatDialogTest {
    @Test
    public void showsEscapedHtmlAndHandsOnNoMoreShowAndClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda count clicks, because locals captured by a lambda
        // must be effectively final.
        final int[] noMoreShow = {0};
        FloatDialog dialog = new FloatDialog(activity, "公告", "&lt;b&gt;维护&lt;/b&gt;通知", () -> noMoreShow[0]++);
        dialog.show();
        assertEquals("公告", ((TextView) dialog.findViewById(ResourceUtil.getId("mix_dialog_float_title_tv"))).getText().toString());
        // The escaped b tags in the content are decoded into markup and not shown, so only the
        // words remain visible.
        assertEquals("维护通知", ((TextView) dialog.findViewById(ResourceUtil.getId("mix_dialog_float_content_tv"))).getText().toString());
        dialog.findViewById(ResourceUtil.getId("mix_dialog_float_no_more_show_ll")).performClick();
        assertEquals(1, noMoreShow[0]);
        dialog.findViewById(ResourceUtil.getId("mix_dialog_float_close_iv")).performClick();
        assertFalse(dialog.isShowing());
    }
}
