/*
 * Checks ForumHeaderView's two fill modes on the forum_header layout, an owner header and a reply
 * header, with no server running.
 */
package com.dormevio.zhiyue.android.view.activity.utils;

import static com.dormevio.zhiyue.android.StubServerTest.text;
import static com.dormevio.zhiyue.android.StubServerTest.visibility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.model.meta.region.PortalRegion;
import com.dormevio.zhiyue.android.utils.bitmap.ZhiyueScopedImageFetcher;
import com.dormevio.zhiyue.android.utils.json.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ForumHeaderViewTest {

	@Test
	public void showsThePostsAuthorAndAReplysWriter() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The cast holds because Robolectric creates the application class declared in the
		// manifest.
		ZhiyueScopedImageFetcher imageFetcher = ((ZhiyueApplication) context).createScopedImageFetcher();
		PortalRegion region = JsonParser.getValueEx("{\"name\":\"北京\"}", PortalRegion.class);

		View post = LayoutInflater.from(context).inflate(R.layout.forum_header, null);
		// The expected texts follow the arguments: 5 and 3 as digits, level 2 as Lv.2, and
		// creatorLoc holding a prefix followed by the region name and the district joined by a
		// hyphen.
		new ForumHeaderView(post).setDataOwner(imageFetcher, "张三", "", "10分钟前", 5, 3, true, region, "朝阳", null, 2);
		assertEquals("张三", text(post, R.id.creatorName));
		assertEquals("5", text(post, R.id.text_like_cnt));
		assertEquals("3", text(post, R.id.text_comment_cnt));
		assertEquals("来自北京-朝阳", text(post, R.id.creatorLoc));
		assertEquals("Lv.2", text(post, R.id.owner_user_level));
		// The owner header shows the owner level and hides the reply level; the reply header below
		// does the reverse.
		assertEquals(View.GONE, visibility(post, R.id.reply_user_level));
		assertEquals(R.drawable.forum_like,
				shadowOf(((ImageView) post.findViewById(R.id.image_like)).getDrawable()).getCreatedFromResId());
		assertNotNull(((ImageView) post.findViewById(R.id.creatorAvatar)).getDrawable());

		View reply = LayoutInflater.from(context).inflate(R.layout.forum_header, null);
		UserInfo opUser = JsonParser.getValueEx("{\"name\":\"张三\"}", UserInfo.class);
		// opUser has the same name as the reply's writer, and the test expects creatorFlag to be
		// shown.
		new ForumHeaderView(reply).setDataReplayer(imageFetcher, opUser, "张三", null, "刚刚", "2楼", null, null, 4);
		assertEquals("2楼", text(reply, R.id.text_comment_no));
		assertEquals(View.VISIBLE, visibility(reply, R.id.creatorFlag));
		assertEquals("Lv.4", text(reply, R.id.reply_user_level));
		assertEquals(View.GONE, visibility(reply, R.id.owner_user_level));
		// A reply header hides every like and comment counter.
		for (int id : new int[] { R.id.image_like, R.id.text_like_cnt, R.id.text_comment_cnt, R.id.image_comment }) {
			assertEquals(View.GONE, visibility(reply, id));
		}
	}
}
